/*
 * Holds typed references to the views of R.layout.deprovision_extra_layout, so callers read fields
 * instead of calling findViewById. Both inflate overloads load the layout, optionally add the
 * result to a parent, and end in bind, which is the only path in this class that builds an
 * instance. bind looks up each id under the root in a fixed order, stops at the first absent one
 * and throws with that id's resource name. Only when every lookup succeeds does it cast the root
 * to ConstraintLayout and call the private constructor. Every field is final, so a binding never
 * changes after bind returns.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

/**
 * Fields are public and final, so callers wire listeners and read input straight from them. None
 * is reassigned, and none is null once bind has returned an instance, because bind throws rather
 * than pass a null to the constructor.
 */
public final class DeprovisionExtraLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its ConstraintLayout type comes from the cast
   * in bind, so a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * completeWipe, corporateWipe, inStock, repair and retire are separate radio button fields; bind
   * finds each by its own id and does not check which RadioGroup, if any, contains it.
   */
  @NonNull
  public final MaterialRadioButton completeWipe;

  @NonNull
  public final MaterialCheckBox consentCheckbox;

  @NonNull
  public final MaterialRadioButton corporateWipe;

  @NonNull
  public final TextInputEditText deprovisionMessageInput;

  /**
   * RadioGroup reports the checked button by its view id, or -1 when none is checked, so callers
   * can compare that value with the R.id values bind used for the button fields.
   */
  @NonNull
  public final RadioGroup deprovisionTypes;

  /**
   * Like reasonTypesShimmer, this ShimmerFrameLayout is a required view, so removing it from the
   * layout makes bind throw even if no caller ever touches it.
   */
  @NonNull
  public final ShimmerFrameLayout deprovisionTypesShimmer;

  @NonNull
  public final MaterialRadioButton inStock;

  @NonNull
  public final ImageView inStockToolTip;

  @NonNull
  public final TextView moveDevicesTo;

  /**
   * rTSSelectProfile is a TextInputLayout and wifiProfileAutoComplete an AutoCompleteTextView;
   * both are bound by their own ids, so bind does not check that one sits inside the other.
   */
  @NonNull
  public final TextInputLayout rTSSelectProfile;

  @NonNull
  public final TextView rTSWifiNote;

  @NonNull
  public final TextView rTSWifiProfiles;

  @NonNull
  public final ImageView rTSWifiProfilesToolTip;

  @NonNull
  public final TextInputLayout reasonBox;

  @NonNull
  public final TextView reasonHint;

  @NonNull
  public final ShimmerFrameLayout reasonTypesShimmer;

  @NonNull
  public final MaterialRadioButton repair;

  @NonNull
  public final ImageView repairToolTip;

  /**
   * The retainESim, retainMDM and retainSDCard sets each bind a TextView, a RadioGroup and Yes and
   * No radio buttons; only the first two sets also have a tooltip ImageView.
   */
  @NonNull
  public final TextView retainESim;

  @NonNull
  public final MaterialRadioButton retainESimNo;

  @NonNull
  public final RadioGroup retainESimRadioGrp;

  @NonNull
  public final ImageView retainESimToolTip;

  @NonNull
  public final MaterialRadioButton retainESimYes;

  @NonNull
  public final TextView retainMDM;

  @NonNull
  public final MaterialRadioButton retainMDMNo;

  @NonNull
  public final RadioGroup retainMDMRadioGrp;

  @NonNull
  public final ImageView retainMDMToolTip;

  @NonNull
  public final MaterialRadioButton retainMDMYes;

  @NonNull
  public final TextView retainSDCard;

  @NonNull
  public final MaterialRadioButton retainSDNo;

  @NonNull
  public final RadioGroup retainSDRadioGrp;

  @NonNull
  public final MaterialRadioButton retainSDYes;

  @NonNull
  public final MaterialRadioButton retire;

  @NonNull
  public final ImageView retireToolTip;

  @NonNull
  public final TextView returnToService;

  @NonNull
  public final ImageView returnToServiceToolTip;

  /**
   * rtsYes and rtsNo are bound beside rtsRadioGrp in the same way as the retain sets, with
   * returnToService as the TextView and returnToServiceToolTip as the matching ImageView.
   */
  @NonNull
  public final MaterialRadioButton rtsNo;

  @NonNull
  public final RadioGroup rtsRadioGrp;

  @NonNull
  public final MaterialRadioButton rtsYes;

  /**
   * The NestedScrollView is found below the root rather than being the root, so getRoot stays the
   * ConstraintLayout, and the views found in bind may sit inside this scroll view or beside it.
   */
  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView unLockPin;

  /**
   * unLockPinTextInput and unLockPinTextLayout are a TextInputEditText and a TextInputLayout bound
   * by separate ids; in Material components the layout shows hint and error text while the edit
   * field holds the typed text.
   */
  @NonNull
  public final TextInputEditText unLockPinTextInput;

  @NonNull
  public final TextInputLayout unLockPinTextLayout;

  @NonNull
  public final ImageView unLockPinToolTip;

  @NonNull
  public final AutoCompleteTextView wifiProfileAutoComplete;

  @NonNull
  public final TextView wipeType;

  /**
   * Private, so instances come only from bind. It copies each reference into the matching final
   * field without checks and relies on bind to have rejected nulls. Its parameter order must stay
   * in step with the argument list in bind.
   */
  private DeprovisionExtraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton completeWipe, @NonNull MaterialCheckBox consentCheckbox,
      @NonNull MaterialRadioButton corporateWipe,
      @NonNull TextInputEditText deprovisionMessageInput, @NonNull RadioGroup deprovisionTypes,
      @NonNull ShimmerFrameLayout deprovisionTypesShimmer, @NonNull MaterialRadioButton inStock,
      @NonNull ImageView inStockToolTip, @NonNull TextView moveDevicesTo,
      @NonNull TextInputLayout rTSSelectProfile, @NonNull TextView rTSWifiNote,
      @NonNull TextView rTSWifiProfiles, @NonNull ImageView rTSWifiProfilesToolTip,
      @NonNull TextInputLayout reasonBox, @NonNull TextView reasonHint,
      @NonNull ShimmerFrameLayout reasonTypesShimmer, @NonNull MaterialRadioButton repair,
      @NonNull ImageView repairToolTip, @NonNull TextView retainESim,
      @NonNull MaterialRadioButton retainESimNo, @NonNull RadioGroup retainESimRadioGrp,
      @NonNull ImageView retainESimToolTip, @NonNull MaterialRadioButton retainESimYes,
      @NonNull TextView retainMDM, @NonNull MaterialRadioButton retainMDMNo,
      @NonNull RadioGroup retainMDMRadioGrp, @NonNull ImageView retainMDMToolTip,
      @NonNull MaterialRadioButton retainMDMYes, @NonNull TextView retainSDCard,
      @NonNull MaterialRadioButton retainSDNo, @NonNull RadioGroup retainSDRadioGrp,
      @NonNull MaterialRadioButton retainSDYes, @NonNull MaterialRadioButton retire,
      @NonNull ImageView retireToolTip, @NonNull TextView returnToService,
      @NonNull ImageView returnToServiceToolTip, @NonNull MaterialRadioButton rtsNo,
      @NonNull RadioGroup rtsRadioGrp, @NonNull MaterialRadioButton rtsYes,
      @NonNull NestedScrollView scrollview, @NonNull TextView unLockPin,
      @NonNull TextInputEditText unLockPinTextInput, @NonNull TextInputLayout unLockPinTextLayout,
      @NonNull ImageView unLockPinToolTip, @NonNull AutoCompleteTextView wifiProfileAutoComplete,
      @NonNull TextView wipeType) {
    this.rootView = rootView;
    this.completeWipe = completeWipe;
    this.consentCheckbox = consentCheckbox;
    this.corporateWipe = corporateWipe;
    this.deprovisionMessageInput = deprovisionMessageInput;
    this.deprovisionTypes = deprovisionTypes;
    this.deprovisionTypesShimmer = deprovisionTypesShimmer;
    this.inStock = inStock;
    this.inStockToolTip = inStockToolTip;
    this.moveDevicesTo = moveDevicesTo;
    this.rTSSelectProfile = rTSSelectProfile;
    this.rTSWifiNote = rTSWifiNote;
    this.rTSWifiProfiles = rTSWifiProfiles;
    this.rTSWifiProfilesToolTip = rTSWifiProfilesToolTip;
    this.reasonBox = reasonBox;
    this.reasonHint = reasonHint;
    this.reasonTypesShimmer = reasonTypesShimmer;
    this.repair = repair;
    this.repairToolTip = repairToolTip;
    this.retainESim = retainESim;
    this.retainESimNo = retainESimNo;
    this.retainESimRadioGrp = retainESimRadioGrp;
    this.retainESimToolTip = retainESimToolTip;
    this.retainESimYes = retainESimYes;
    this.retainMDM = retainMDM;
    this.retainMDMNo = retainMDMNo;
    this.retainMDMRadioGrp = retainMDMRadioGrp;
    this.retainMDMToolTip = retainMDMToolTip;
    this.retainMDMYes = retainMDMYes;
    this.retainSDCard = retainSDCard;
    this.retainSDNo = retainSDNo;
    this.retainSDRadioGrp = retainSDRadioGrp;
    this.retainSDYes = retainSDYes;
    this.retire = retire;
    this.retireToolTip = retireToolTip;
    this.returnToService = returnToService;
    this.returnToServiceToolTip = returnToServiceToolTip;
    this.rtsNo = rtsNo;
    this.rtsRadioGrp = rtsRadioGrp;
    this.rtsYes = rtsYes;
    this.scrollview = scrollview;
    this.unLockPin = unLockPin;
    this.unLockPinTextInput = unLockPinTextInput;
    this.unLockPinTextLayout = unLockPinTextLayout;
    this.unLockPinToolTip = unLockPinToolTip;
    this.wifiProfileAutoComplete = wifiProfileAutoComplete;
    this.wipeType = wipeType;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, which is also the view inflate adds
   * to a parent when asked.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's own layout_width and layout_height are not
   * turned into layout params until some container later adds the view.
   */
  @NonNull
  public static DeprovisionExtraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Delegates every lookup to bind, so inflating a fresh view and binding an existing one fail in
   * the same way on a missing id.
   */
  @NonNull
  public static DeprovisionExtraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater builds the root's layout params from it. Attach stays
    // false so the view is added only by the explicit step below, and bind always gets the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.deprovision_extra_layout, parent, false);
    // Attaching requires a non-null parent; a null parent with a true flag throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, including one inflated elsewhere; the root must
   * be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static DeprovisionExtraLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Leaving this labelled block with break skips the return, so control reaches the exception
    // code with id still holding the failed id; falling off the end is impossible because the
    // block ends in return.
    missingId: {
      id = R.id.completeWipe;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the id is absent. The declared type of the local fixes the cast, so a view of another
      // class under this id throws ClassCastException.
      MaterialRadioButton completeWipe = ViewBindings.findChildViewById(rootView, id);
      if (completeWipe == null) {
        break missingId;
      }

      id = R.id.consentCheckbox;
      MaterialCheckBox consentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.corporateWipe;
      MaterialRadioButton corporateWipe = ViewBindings.findChildViewById(rootView, id);
      if (corporateWipe == null) {
        break missingId;
      }

      id = R.id.deprovisionMessageInput;
      TextInputEditText deprovisionMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (deprovisionMessageInput == null) {
        break missingId;
      }

      id = R.id.deprovisionTypes;
      RadioGroup deprovisionTypes = ViewBindings.findChildViewById(rootView, id);
      if (deprovisionTypes == null) {
        break missingId;
      }

      id = R.id.deprovisionTypesShimmer;
      ShimmerFrameLayout deprovisionTypesShimmer = ViewBindings.findChildViewById(rootView, id);
      if (deprovisionTypesShimmer == null) {
        break missingId;
      }

      id = R.id.inStock;
      MaterialRadioButton inStock = ViewBindings.findChildViewById(rootView, id);
      if (inStock == null) {
        break missingId;
      }

      id = R.id.inStockToolTip;
      ImageView inStockToolTip = ViewBindings.findChildViewById(rootView, id);
      if (inStockToolTip == null) {
        break missingId;
      }

      id = R.id.moveDevicesTo;
      TextView moveDevicesTo = ViewBindings.findChildViewById(rootView, id);
      if (moveDevicesTo == null) {
        break missingId;
      }

      // Lookups run in ordinal string order of the field names, so rTSSelectProfile, with its
      // uppercase T, comes before reasonBox; when several ids are absent, only the earliest in
      // this order is reported.
      id = R.id.rTSSelectProfile;
      TextInputLayout rTSSelectProfile = ViewBindings.findChildViewById(rootView, id);
      if (rTSSelectProfile == null) {
        break missingId;
      }

      id = R.id.rTSWifiNote;
      TextView rTSWifiNote = ViewBindings.findChildViewById(rootView, id);
      if (rTSWifiNote == null) {
        break missingId;
      }

      id = R.id.rTSWifiProfiles;
      TextView rTSWifiProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rTSWifiProfiles == null) {
        break missingId;
      }

      id = R.id.rTSWifiProfilesToolTip;
      ImageView rTSWifiProfilesToolTip = ViewBindings.findChildViewById(rootView, id);
      if (rTSWifiProfilesToolTip == null) {
        break missingId;
      }

      id = R.id.reasonBox;
      TextInputLayout reasonBox = ViewBindings.findChildViewById(rootView, id);
      if (reasonBox == null) {
        break missingId;
      }

      id = R.id.reasonHint;
      TextView reasonHint = ViewBindings.findChildViewById(rootView, id);
      if (reasonHint == null) {
        break missingId;
      }

      id = R.id.reasonTypesShimmer;
      ShimmerFrameLayout reasonTypesShimmer = ViewBindings.findChildViewById(rootView, id);
      // For example, a layout lacking both reasonTypesShimmer and retainSDNo breaks here with id
      // set to R.id.reasonTypesShimmer, and the later retainSDNo check is never reached.
      if (reasonTypesShimmer == null) {
        break missingId;
      }

      id = R.id.repair;
      MaterialRadioButton repair = ViewBindings.findChildViewById(rootView, id);
      if (repair == null) {
        break missingId;
      }

      id = R.id.repairToolTip;
      ImageView repairToolTip = ViewBindings.findChildViewById(rootView, id);
      if (repairToolTip == null) {
        break missingId;
      }

      id = R.id.retainESim;
      TextView retainESim = ViewBindings.findChildViewById(rootView, id);
      if (retainESim == null) {
        break missingId;
      }

      id = R.id.retainESimNo;
      MaterialRadioButton retainESimNo = ViewBindings.findChildViewById(rootView, id);
      if (retainESimNo == null) {
        break missingId;
      }

      id = R.id.retainESimRadioGrp;
      RadioGroup retainESimRadioGrp = ViewBindings.findChildViewById(rootView, id);
      if (retainESimRadioGrp == null) {
        break missingId;
      }

      id = R.id.retainESimToolTip;
      ImageView retainESimToolTip = ViewBindings.findChildViewById(rootView, id);
      if (retainESimToolTip == null) {
        break missingId;
      }

      id = R.id.retainESimYes;
      MaterialRadioButton retainESimYes = ViewBindings.findChildViewById(rootView, id);
      if (retainESimYes == null) {
        break missingId;
      }

      id = R.id.retainMDM;
      TextView retainMDM = ViewBindings.findChildViewById(rootView, id);
      if (retainMDM == null) {
        break missingId;
      }

      id = R.id.retainMDMNo;
      MaterialRadioButton retainMDMNo = ViewBindings.findChildViewById(rootView, id);
      if (retainMDMNo == null) {
        break missingId;
      }

      id = R.id.retainMDMRadioGrp;
      RadioGroup retainMDMRadioGrp = ViewBindings.findChildViewById(rootView, id);
      if (retainMDMRadioGrp == null) {
        break missingId;
      }

      id = R.id.retainMDMToolTip;
      ImageView retainMDMToolTip = ViewBindings.findChildViewById(rootView, id);
      if (retainMDMToolTip == null) {
        break missingId;
      }

      id = R.id.retainMDMYes;
      MaterialRadioButton retainMDMYes = ViewBindings.findChildViewById(rootView, id);
      if (retainMDMYes == null) {
        break missingId;
      }

      id = R.id.retainSDCard;
      TextView retainSDCard = ViewBindings.findChildViewById(rootView, id);
      if (retainSDCard == null) {
        break missingId;
      }

      id = R.id.retainSDNo;
      MaterialRadioButton retainSDNo = ViewBindings.findChildViewById(rootView, id);
      if (retainSDNo == null) {
        break missingId;
      }

      id = R.id.retainSDRadioGrp;
      RadioGroup retainSDRadioGrp = ViewBindings.findChildViewById(rootView, id);
      if (retainSDRadioGrp == null) {
        break missingId;
      }

      id = R.id.retainSDYes;
      MaterialRadioButton retainSDYes = ViewBindings.findChildViewById(rootView, id);
      if (retainSDYes == null) {
        break missingId;
      }

      id = R.id.retire;
      MaterialRadioButton retire = ViewBindings.findChildViewById(rootView, id);
      if (retire == null) {
        break missingId;
      }

      id = R.id.retireToolTip;
      ImageView retireToolTip = ViewBindings.findChildViewById(rootView, id);
      if (retireToolTip == null) {
        break missingId;
      }

      id = R.id.returnToService;
      TextView returnToService = ViewBindings.findChildViewById(rootView, id);
      if (returnToService == null) {
        break missingId;
      }

      id = R.id.returnToServiceToolTip;
      ImageView returnToServiceToolTip = ViewBindings.findChildViewById(rootView, id);
      if (returnToServiceToolTip == null) {
        break missingId;
      }

      id = R.id.rtsNo;
      MaterialRadioButton rtsNo = ViewBindings.findChildViewById(rootView, id);
      if (rtsNo == null) {
        break missingId;
      }

      id = R.id.rtsRadioGrp;
      RadioGroup rtsRadioGrp = ViewBindings.findChildViewById(rootView, id);
      if (rtsRadioGrp == null) {
        break missingId;
      }

      id = R.id.rtsYes;
      MaterialRadioButton rtsYes = ViewBindings.findChildViewById(rootView, id);
      if (rtsYes == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.unLockPin;
      TextView unLockPin = ViewBindings.findChildViewById(rootView, id);
      if (unLockPin == null) {
        break missingId;
      }

      id = R.id.unLockPinTextInput;
      TextInputEditText unLockPinTextInput = ViewBindings.findChildViewById(rootView, id);
      if (unLockPinTextInput == null) {
        break missingId;
      }

      id = R.id.unLockPinTextLayout;
      TextInputLayout unLockPinTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (unLockPinTextLayout == null) {
        break missingId;
      }

      id = R.id.unLockPinToolTip;
      ImageView unLockPinToolTip = ViewBindings.findChildViewById(rootView, id);
      if (unLockPinToolTip == null) {
        break missingId;
      }

      id = R.id.wifiProfileAutoComplete;
      AutoCompleteTextView wifiProfileAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (wifiProfileAutoComplete == null) {
        break missingId;
      }

      // wipeType is the last check, so reaching the return below means every lookup above found a
      // view.
      id = R.id.wipeType;
      TextView wipeType = ViewBindings.findChildViewById(rootView, id);
      if (wipeType == null) {
        break missingId;
      }

      // Every local is non-null by this point; the cast of the root is the last way bind can fail,
      // with ClassCastException if the layout's root element is not a ConstraintLayout.
      return new DeprovisionExtraLayoutBinding((ConstraintLayout) rootView, completeWipe,
          consentCheckbox, corporateWipe, deprovisionMessageInput, deprovisionTypes,
          deprovisionTypesShimmer, inStock, inStockToolTip, moveDevicesTo, rTSSelectProfile,
          rTSWifiNote, rTSWifiProfiles, rTSWifiProfilesToolTip, reasonBox, reasonHint,
          reasonTypesShimmer, repair, repairToolTip, retainESim, retainESimNo, retainESimRadioGrp,
          retainESimToolTip, retainESimYes, retainMDM, retainMDMNo, retainMDMRadioGrp,
          retainMDMToolTip, retainMDMYes, retainSDCard, retainSDNo, retainSDRadioGrp, retainSDYes,
          retire, retireToolTip, returnToService, returnToServiceToolTip, rtsNo, rtsRadioGrp,
          rtsYes, scrollview, unLockPin, unLockPinTextInput, unLockPinTextLayout, unLockPinToolTip,
          wifiProfileAutoComplete, wipeType);
    }
    // getResourceName turns the saved int into a name of the form package:id/entry, for example
    // ending in id/consentCheckbox when that view is absent; an id unknown to these resources
    // makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, and its message
    // carries the missing view's name for callers that catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
