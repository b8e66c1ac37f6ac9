/*
 * Binds a batch-list section to typed fields: a list, search and sort controls, empty-state texts,
 * sign-up controls and two included help-video blocks. bind is the only factory. It takes an
 * already inflated root, looks up each required child in a fixed order, and wraps the two includes
 * through HelpVideosBinding.bind. ActivityAllBatchesBinding reaches this bind when it binds the
 * enclosing screen, so a missing view here makes that outer bind fail too. All fields are final
 * and set once in the private constructor.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import co.lynde.uknip.R;

public final class BatchesBinding {

  /**
   * Root of the section; bind requires it to be a RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final Button bViewStudyMaterial;

  public final LinearLayout banner;

  public final Button btSignup;

  public final LinearLayout layoutSearch;

  public final LinearLayout layoutSearchContainer;

  /**
   * Wraps the first included help-video layout; its children are reached through this nested
   * binding, not through fields of this class.
   */
  public final HelpVideosBinding llHelpVideos;

  /**
   * Second help-video include with its own nested binding, so the two copies stay separate even
   * though their inner views share ids.
   */
  public final HelpVideosBinding llHelpVideosCenter;

  public final LinearLayout llNoBatches;

  public final LinearLayout llSortType;

  public final RelativeLayout rlOrView;

  public final RecyclerView rvBatches;

  public final SearchView searchView;

  public final TextView tvBatchCount;

  public final TextView tvFreeStudyMaterial;

  public final TextView tvNoBatchText;

  public final TextView tvNoBatchTextSubTitle;

  public final TextView tvSearch;

  public final TextView tvSeperator;

  public final TextView tvSignUpLabel1;

  public final TextView tvSortType;

  private BatchesBinding(RelativeLayout rootView, Button bViewStudyMaterial, LinearLayout banner,
      Button btSignup, LinearLayout layoutSearch, LinearLayout layoutSearchContainer,
      HelpVideosBinding llHelpVideos, HelpVideosBinding llHelpVideosCenter,
      LinearLayout llNoBatches, LinearLayout llSortType, RelativeLayout rlOrView,
      RecyclerView rvBatches, SearchView searchView, TextView tvBatchCount,
      TextView tvFreeStudyMaterial, TextView tvNoBatchText, TextView tvNoBatchTextSubTitle,
      TextView tvSearch, TextView tvSeperator, TextView tvSignUpLabel1, TextView tvSortType) {
    this.rootView = rootView;
    this.bViewStudyMaterial = bViewStudyMaterial;
    this.banner = banner;
    this.btSignup = btSignup;
    this.layoutSearch = layoutSearch;
    this.layoutSearchContainer = layoutSearchContainer;
    this.llHelpVideos = llHelpVideos;
    this.llHelpVideosCenter = llHelpVideosCenter;
    this.llNoBatches = llNoBatches;
    this.llSortType = llSortType;
    this.rlOrView = rlOrView;
    this.rvBatches = rvBatches;
    this.searchView = searchView;
    this.tvBatchCount = tvBatchCount;
    this.tvFreeStudyMaterial = tvFreeStudyMaterial;
    this.tvNoBatchText = tvNoBatchText;
    this.tvNoBatchTextSubTitle = tvNoBatchTextSubTitle;
    this.tvSearch = tvSearch;
    this.tvSeperator = tvSeperator;
    this.tvSignUpLabel1 = tvSignUpLabel1;
    this.tvSortType = tvSortType;
  }

  /**
   * Returns a binding only when all twenty child views are found; otherwise it throws
   * NullPointerException naming the first absent one in lookup order. Example: if both banner and
   * rvBatches are missing, the message ends with "banner", because the block breaks at the first
   * null. Each lookup searches the whole subtree under rootView, so views nested inside other
   * containers are still found.
   */
  public static BatchesBinding bind(View rootView) {
    // missingId holds the name of the view looked up last; it is reported when that view is absent.
    String missingId;
    missingId: {
      missingId = "bViewStudyMaterial";
      Button bViewStudyMaterial = rootView.findViewById(R.id.b_view_study_material);
      if (bViewStudyMaterial == null) {
        break missingId;
      }

      missingId = "banner";
      LinearLayout banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        break missingId;
      }

      missingId = "btSignup";
      Button btSignup = rootView.findViewById(R.id.bt_signup);
      if (btSignup == null) {
        break missingId;
      }

      missingId = "layoutSearch";
      LinearLayout layoutSearch = rootView.findViewById(R.id.layout_search);
      if (layoutSearch == null) {
        break missingId;
      }

      missingId = "layoutSearchContainer";
      LinearLayout layoutSearchContainer = rootView.findViewById(R.id.layout_search_container);
      if (layoutSearchContainer == null) {
        break missingId;
      }

      missingId = "llHelpVideos";
      View llHelpVideos = rootView.findViewById(R.id.ll_help_videos);
      if (llHelpVideos == null) {
        break missingId;
      }
      // HelpVideosBinding.bind searches only under this include's root, so the identical ids
      // inside the second include are not picked up here; that nested bind can itself throw for a
      // missing inner view.
      HelpVideosBinding binding_llHelpVideos = HelpVideosBinding.bind(llHelpVideos);

      missingId = "llHelpVideosCenter";
      View llHelpVideosCenter = rootView.findViewById(R.id.ll_help_videos_center);
      if (llHelpVideosCenter == null) {
        break missingId;
      }
      // Same nested binding for the centered copy, searched only under its own root.
      HelpVideosBinding binding_llHelpVideosCenter = HelpVideosBinding.bind(llHelpVideosCenter);

      missingId = "llNoBatches";
      LinearLayout llNoBatches = rootView.findViewById(R.id.ll_no_batches);
      if (llNoBatches == null) {
        break missingId;
      }

      missingId = "llSortType";
      LinearLayout llSortType = rootView.findViewById(R.id.ll_sort_type);
      if (llSortType == null) {
        break missingId;
      }

      missingId = "rlOrView";
      RelativeLayout rlOrView = rootView.findViewById(R.id.rl_or_view);
      if (rlOrView == null) {
        break missingId;
      }

      missingId = "rvBatches";
      RecyclerView rvBatches = rootView.findViewById(R.id.rv_batches);
      if (rvBatches == null) {
        break missingId;
      }

      missingId = "searchView";
      SearchView searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      missingId = "tvBatchCount";
      TextView tvBatchCount = rootView.findViewById(R.id.tv_batch_count);
      if (tvBatchCount == null) {
        break missingId;
      }

      missingId = "tvFreeStudyMaterial";
      TextView tvFreeStudyMaterial = rootView.findViewById(R.id.tv_free_study_material);
      if (tvFreeStudyMaterial == null) {
        break missingId;
      }

      missingId = "tvNoBatchText";
      TextView tvNoBatchText = rootView.findViewById(R.id.tv_no_batch_text);
      if (tvNoBatchText == null) {
        break missingId;
      }

      missingId = "tvNoBatchTextSubTitle";
      TextView tvNoBatchTextSubTitle = rootView.findViewById(R.id.tv_no_batch_text_subTitle);
      if (tvNoBatchTextSubTitle == null) {
        break missingId;
      }

      missingId = "tvSearch";
      TextView tvSearch = rootView.findViewById(R.id.tv_search);
      if (tvSearch == null) {
        break missingId;
      }

      missingId = "tvSeperator";
      TextView tvSeperator = rootView.findViewById(R.id.tv_seperator);
      if (tvSeperator == null) {
        break missingId;
      }

      missingId = "tvSignUpLabel1";
      TextView tvSignUpLabel1 = rootView.findViewById(R.id.tv_signUp_label1);
      if (tvSignUpLabel1 == null) {
        break missingId;
      }

      missingId = "tvSortType";
      TextView tvSortType = rootView.findViewById(R.id.tv_sort_type);
      if (tvSortType == null) {
        break missingId;
      }

      // The cast requires the section root to be a RelativeLayout. The arguments must stay in the
      // constructor's parameter order, since many share a type and a swap would still compile.
      return new BatchesBinding((RelativeLayout) rootView, bViewStudyMaterial, banner, btSignup,
          layoutSearch, layoutSearchContainer, binding_llHelpVideos, binding_llHelpVideosCenter,
          llNoBatches, llSortType, rlOrView, rvBatches, searchView, tvBatchCount, tvFreeStudyMaterial,
          tvNoBatchText, tvNoBatchTextSubTitle, tvSearch, tvSeperator, tvSignUpLabel1, tvSortType);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
