/*
 * Binds the member_list_item layout, a ConstraintLayout root that is also exposed as cellItemView,
 * with icon, icon background, divider and two text children. Callers either inflate through the
 * overloads, which end in bind, or bind an existing root. bind casts the root first and then looks
 * up six children by ID in a fixed order. The first absent ID aborts binding with a
 * NullPointerException carrying its resource name, so a returned holder has no empty fields.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class MemberListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, the same object getRoot returns, not a child found by ID.
   */
  @NonNull
  public final ConstraintLayout cellItemView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final View leftIconBg;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView secondaryText;

  private MemberListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellItemView, @NonNull ImageView leftIcon,
      @NonNull View leftIconBg, @NonNull View listDividerView, @NonNull TextView primaryText,
      @NonNull ImageView rightIcon, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.cellItemView = cellItemView;
    this.leftIcon = leftIcon;
    this.leftIconBg = leftIconBg;
    this.listDividerView = listDividerView;
    this.primaryText = primaryText;
    this.rightIcon = rightIcon;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets the item root; when attachToParent is true the
    // parent must be non-null and is added to on the next lines.
    View root = inflater.inflate(R.layout.member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every break is preceded by an assignment to id, so id always names the failed lookup when
    // the block is left early.
    missingId: {
      // This cast runs before any lookup and before id is set, so a root of the wrong type fails
      // with ClassCastException rather than the missing-ID error.
      ConstraintLayout cellItemView = (ConstraintLayout) rootView;

      // The layout ID left_icon maps to the camelCase field leftIcon, and the other snake_case IDs
      // below follow the same pattern.
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_icon_bg;
      View leftIconBg = ViewBindings.findChildViewById(rootView, id);
      if (leftIconBg == null) {
        break missingId;
      }

      // Uses the same ID name, list_divider_view, as the clear-app-data item, but the lookup is
      // local to this root, so there is no clash.
      id = R.id.list_divider_view;
      View listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new MemberListItemBinding((ConstraintLayout) rootView, cellItemView, leftIcon,
          leftIconBg, listDividerView, primaryText, rightIcon, secondaryText);
    }
    // For example, if right_icon is absent, the four lookups before it succeeded, id is
    // R.id.right_icon, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
