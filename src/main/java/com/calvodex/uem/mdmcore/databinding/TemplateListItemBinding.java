/*
 * Binds R.layout.template_list_item to typed fields; its MaterialCardView root contains a header
 * card, a layout with a RadioButton and a TextView, and a ShimmerFrameLayout. The inflate methods
 * inflate the layout and call bind. bind resolves the children by id below the root, uses the root
 * itself for templateCard, and passes everything to the private constructor. Missing children
 * raise a NullPointerException naming the first one not found.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.calvodex.uem.mdmcore.R;

public final class TemplateListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView listItemDesc;

  @NonNull
  public final ConstraintLayout listItemLayout;

  @NonNull
  public final RadioButton listItemTxt;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Same object as rootView and as the result of getRoot.
   */
  @NonNull
  public final MaterialCardView templateCard;

  @NonNull
  public final MaterialCardView templateHeader;

  private TemplateListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView listItemDesc, @NonNull ConstraintLayout listItemLayout,
      @NonNull RadioButton listItemTxt, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull MaterialCardView templateCard, @NonNull MaterialCardView templateHeader) {
    this.rootView = rootView;
    this.listItemDesc = listItemDesc;
    this.listItemLayout = listItemLayout;
    this.listItemTxt = listItemTxt;
    this.shimmerLayout = shimmerLayout;
    this.templateCard = templateCard;
    this.templateHeader = templateHeader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the layout's own card is returned to bind.
    View root = inflater.inflate(R.layout.template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listItemDesc;
      TextView listItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (listItemDesc == null) {
        break missingId;
      }

      id = R.id.listItemLayout;
      ConstraintLayout listItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (listItemLayout == null) {
        break missingId;
      }

      id = R.id.listItemTxt;
      RadioButton listItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (listItemTxt == null) {
        break missingId;
      }

      // The id resource is shimmer_layout while the field is shimmerLayout, so an error for this
      // view names shimmer_layout.
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // templateCard is taken from the root without a lookup, between the shimmer and header
      // lookups, so it can never be the reported missing id. A root of another type fails here
      // with a ClassCastException before templateHeader is searched.
      MaterialCardView templateCard = (MaterialCardView) rootView;

      // templateHeader is also a MaterialCardView, but it is found among the root's descendants,
      // so it is a different card from templateCard.
      id = R.id.templateHeader;
      MaterialCardView templateHeader = ViewBindings.findChildViewById(rootView, id);
      if (templateHeader == null) {
        break missingId;
      }

      return new TemplateListItemBinding((MaterialCardView) rootView, listItemDesc, listItemLayout,
          listItemTxt, shimmerLayout, templateCard, templateHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
