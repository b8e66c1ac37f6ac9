/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Class com.longtailvideo.jwplayer.media.playlists.PlaylistItem with its Builder, written from the
 * app's caller (InlineVideoAdapter: Builder().file(url).mediaId(key).title(name).image(thumb).build(),
 * written there as the obfuscated media.f.d.a().zz/zB/zx/zA/cmu); not copied from the library.
 */
package com.longtailvideo.jwplayer.media.playlists;

/** One video to play: its file URL, media id, title and poster image. */
public class PlaylistItem {
    /**
     * Only these five fields; the SDK's item also carries sources, captions and an ad schedule.
     */
    private String file;
    private String mediaId;
    private String title;
    private String image;
    private String description;

    public PlaylistItem() {
    }

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "PlaylistItem{file=" + file + ", mediaId=" + mediaId + ", title=" + title + "}";
    }

    /** Builds a PlaylistItem. */
    public static class Builder {
        private final PlaylistItem item = new PlaylistItem();

        public Builder() {
        }

        public Builder file(String file) {
            item.file = file;
            return this;
        }

        public Builder mediaId(String mediaId) {
            item.mediaId = mediaId;
            return this;
        }

        public Builder title(String title) {
            item.title = title;
            return this;
        }

        public Builder image(String image) {
            item.image = image;
            return this;
        }

        public Builder description(String description) {
            item.description = description;
            return this;
        }

        public PlaylistItem build() {
            PlaylistItem built = new PlaylistItem(item.file);
            built.mediaId = item.mediaId;
            built.title = item.title;
            built.image = item.image;
            built.description = item.description;
            return built;
        }
    }
}
