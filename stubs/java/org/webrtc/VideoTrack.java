/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.VideoTrack (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (LiveSessionViewModel: VideoTrack
 * fields, videoTrack.dispose(), selectVideoTrack); not copied from the library.
 */
package org.webrtc;

/** A video track. No frames are produced or rendered. */
public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }
}
