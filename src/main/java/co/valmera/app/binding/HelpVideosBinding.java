/*
 * Binds a help-video block, a card and its help text, to typed fields. bind looks up both children
 * under the given root and throws, naming the first child that is missing. BatchesBinding passes
 * in a separate root for each of its two includes.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.lynde.uknip.R;

public final class HelpVideosBinding {

  private final LinearLayout rootView;

  public final CardView cvHelpVideosParent;

  public final TextView tvHelpText;

  private HelpVideosBinding(LinearLayout rootView, CardView cvHelpVideosParent,
      TextView tvHelpText) {
    this.rootView = rootView;
    this.cvHelpVideosParent = cvHelpVideosParent;
    this.tvHelpText = tvHelpText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HelpVideosBinding bind(View rootView) {
    // missingId holds the name of the view looked up last; it is reported when that view is absent.
    String missingId;
    missingId: {
      missingId = "cvHelpVideosParent";
      CardView cvHelpVideosParent = rootView.findViewById(R.id.cv_help_videos_parent);
      if (cvHelpVideosParent == null) {
        break missingId;
      }

      missingId = "tvHelpText";
      TextView tvHelpText = rootView.findViewById(R.id.tv_help_text);
      if (tvHelpText == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, or the cast throws ClassCastException.
      return new HelpVideosBinding((LinearLayout) rootView, cvHelpVideosParent, tvHelpText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
