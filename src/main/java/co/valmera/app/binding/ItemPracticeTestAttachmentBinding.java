/*
 * Binds an attachment row to typed fields: a card, its layout, a type icon, a remove icon, a name
 * label and a separator. inflate builds the row from its layout and hands the root to bind, which
 * looks up each child in order and throws, naming the first one missing. There is no parentless
 * overload, so callers always supply the parent argument, which may be null only when
 * attachToParent is false.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.lynde.uknip.R;

public final class ItemPracticeTestAttachmentBinding {

  private final LinearLayout rootView;

  public final CardView attachmentCard;

  public final LinearLayout attachmentLayout;

  public final ImageView ivAttachmentType;

  public final ImageView ivRemoveAttachment;

  public final TextView tvAttachmentName;

  public final View viewSeparator;

  private ItemPracticeTestAttachmentBinding(LinearLayout rootView, CardView attachmentCard,
      LinearLayout attachmentLayout, ImageView ivAttachmentType, ImageView ivRemoveAttachment,
      TextView tvAttachmentName, View viewSeparator) {
    this.rootView = rootView;
    this.attachmentCard = attachmentCard;
    this.attachmentLayout = attachmentLayout;
    this.ivAttachmentType = ivAttachmentType;
    this.ivRemoveAttachment = ivRemoveAttachment;
    this.tvAttachmentName = tvAttachmentName;
    this.viewSeparator = viewSeparator;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPracticeTestAttachmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is still passed to inflate, so the root's layout parameters are resolved against
    // it, but attaching is left to the addView below; a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.item_practice_test_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPracticeTestAttachmentBinding bind(View rootView) {
    // missingId holds the name of the view looked up last; it is reported when that view is absent.
    String missingId;
    missingId: {
      missingId = "attachmentCard";
      CardView attachmentCard = rootView.findViewById(R.id.attachmentCard);
      if (attachmentCard == null) {
        break missingId;
      }

      missingId = "attachmentLayout";
      LinearLayout attachmentLayout = rootView.findViewById(R.id.attachmentLayout);
      if (attachmentLayout == null) {
        break missingId;
      }

      missingId = "ivAttachmentType";
      ImageView ivAttachmentType = rootView.findViewById(R.id.iv_attachment_type);
      if (ivAttachmentType == null) {
        break missingId;
      }

      missingId = "ivRemoveAttachment";
      ImageView ivRemoveAttachment = rootView.findViewById(R.id.iv_remove_attachment);
      if (ivRemoveAttachment == null) {
        break missingId;
      }

      missingId = "tvAttachmentName";
      TextView tvAttachmentName = rootView.findViewById(R.id.tv_attachment_name);
      if (tvAttachmentName == null) {
        break missingId;
      }

      missingId = "viewSeparator";
      // Looked up as a plain View, so the separator can be any view type in the layout.
      View viewSeparator = rootView.findViewById(R.id.viewSeparator);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemPracticeTestAttachmentBinding((LinearLayout) rootView, attachmentCard,
          attachmentLayout, ivAttachmentType, ivRemoveAttachment, tvAttachmentName, viewSeparator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
