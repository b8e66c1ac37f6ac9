/*
 * Gives direct access to the five views of the login bottom sheet: a ConstraintLayout container,
 * an empty view, a back icon, a paging view for the login steps and a background view. inflate
 * builds the tree from activity_bottom_sheet_login, optionally attaches it to a parent and passes
 * the root to bind. bind looks each view up by id and returns an instance only if all five are
 * present; otherwise it throws a NullPointerException that names the first one missing.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.ui.custom.NonSwipableViewPager;
import co.lynde.uknip.R;

/**
 * This class holds all view bindings (including includes) in a layout in a public final field.
 * Use {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to
 * instantiate.
 */
@SuppressWarnings("unused")
public final class LoginSheetBinding {
  public final ConstraintLayout clLvl;

  public final View emptyView;

  public final ImageView ivBack;

  public final NonSwipableViewPager loginViewPager;

  public final View viewBackground;

  /**
   * Reachable only from bind, after every lookup has returned a non-null view, so no public field
   * of an instance is null.
   */
  private LoginSheetBinding(ConstraintLayout rootView, ConstraintLayout clLvl,
      View emptyView, ImageView ivBack,
      NonSwipableViewPager loginViewPager, View viewBackground) {
    this.rootView = rootView;
    this.clLvl = clLvl;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.loginViewPager = loginViewPager;
    this.viewBackground = viewBackground;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed to bind. It is cast to ConstraintLayout without a check, so another root type
   * fails with a ClassCastException.
   */
  private final ConstraintLayout rootView;

  public static LoginSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and adding to it happens below. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_bottom_sheet_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginSheetBinding bind(View rootView) {
    // Name of the view checked last; reported if that lookup fails.
    String missingId;
    // Each null lookup breaks to the throw with missingId naming that view. For example, if
    // login_viewPager is absent, the first three lookups pass and the message ends with
    // "loginViewPager". Lookups after the first failure are never made.
    missingId: {
      missingId = "clLvl";
      ConstraintLayout clLvl = rootView.findViewById(R.id.cl_lvl);
      if (clLvl == null) {
        break missingId;
      }

      missingId = "emptyView";
      View emptyView = rootView.findViewById(R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "loginViewPager";
      NonSwipableViewPager loginViewPager = rootView.findViewById(R.id.login_viewPager);
      if (loginViewPager == null) {
        break missingId;
      }

      missingId = "viewBackground";
      View viewBackground = rootView.findViewById(R.id.view_background);
      if (viewBackground == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new LoginSheetBinding((ConstraintLayout) rootView, clLvl, emptyView, ivBack,
          loginViewPager, viewBackground);
    }
    // Reached only through a break, so missingId always holds a view name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
