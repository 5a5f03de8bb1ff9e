/*
 * Binds the member chooser layout: a ConstraintLayout with a done button, a search container and
 * search bar, a filter icon, a chip group, an item count label, a RecyclerView and an included
 * empty-state layout. inflate builds the tree from R.layout.fragment_member_chooser and passes it
 * to bind. bind finds each child by id in a fixed order and stops at the first missing one,
 * throwing with its resource name. Otherwise it wraps the empty-state view in a LayoutEmptyBinding
 * and passes everything to the private constructor, so every field is set and non-null.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.calvodex.uem.mdmcore.R;

public final class FragmentMemberChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton doneBtn;

  /**
   * A nested binding built by bind from the view under R.id.empty_view, rather than a raw View.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final ImageView filterView;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final SearchView membersSearch;

  @NonNull
  public final ConstraintLayout searchContainer;

  private FragmentMemberChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton doneBtn, @NonNull LayoutEmptyBinding emptyView,
      @NonNull ChipGroup filterChips, @NonNull ImageView filterView, @NonNull TextView itemsCount,
      @NonNull RecyclerView itemsList, @NonNull SearchView membersSearch,
      @NonNull ConstraintLayout searchContainer) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.emptyView = emptyView;
    this.filterChips = filterChips;
    this.filterView = filterView;
    this.itemsCount = itemsCount;
    this.itemsList = itemsList;
    this.membersSearch = membersSearch;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true with a null parent calls
    // addView on null.
    View root = inflater.inflate(R.layout.fragment_member_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.doneBtn;
      ExtendedFloatingActionButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      // This layout's ids are snake_case (empty_view, filter_chips, items_list), while
      // FragmentListWithSearchComponentBinding looks up emptyView and filterChips, so the two
      // layouts do not share those ids even though both produce fields named emptyView and
      // filterChips.
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Wrapped before filter_chips is looked up, so if LayoutEmptyBinding.bind throws, that
      // exception replaces any missing-id error for the views that follow.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filter_chips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.filter_view;
      ImageView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.items_count;
      TextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.members_search;
      SearchView membersSearch = ViewBindings.findChildViewById(rootView, id);
      if (membersSearch == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The constructor gets the nested binding in the emptyView slot, not the raw view found
      // above, and the root cast needs rootView to be a ConstraintLayout.
      return new FragmentMemberChooserBinding((ConstraintLayout) rootView, doneBtn,
          binding_emptyView, filterChips, filterView, itemsCount, itemsList, membersSearch,
          searchContainer);
    }
    // With doneBtn found but items_count absent, id holds R.id.items_count at the break, so the
    // message ends in id/items_count; only that first miss is named even if views after it are
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
