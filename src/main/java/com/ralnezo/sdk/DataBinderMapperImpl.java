/*
 * Connects Android layout resources to their data-binding classes, in both directions.
 * getDataBinder turns a layout resource id into a small internal constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the inflated root view carries the matching
 * "layout/<name>_0" tag, and then builds the binding for that layout. getLayoutId goes the other
 * way, from a tag string to a resource id, through InnerLayoutIdLookup. convertBrIdToString turns
 * binding-variable ids into names through InnerBrLookup. collectDependencies adds the
 * base-adapters mapper, so layouts not listed here can still be resolved by that mapper.
 */
package com.ralnezo.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnezo.sdk.databinding.GadActivityBaseBindingImpl;
import com.ralnezo.sdk.databinding.GadActivityDialogBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentAdDetailBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentAdListBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentAdListInnerBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentAdMissionBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentAdPerformBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentHelpDeskBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentInquiryBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentMissionListBindingImpl;
import com.ralnezo.sdk.databinding.GadFragmentRewardListBindingImpl;
import com.ralnezo.sdk.databinding.GadItemAdvertisementBindingImpl;
import com.ralnezo.sdk.databinding.GadItemMissionBindingImpl;
import com.ralnezo.sdk.databinding.GadItemRewardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is filled in static initializers and only read afterwards, so the mapper holds
 * no per-instance state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal constants start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; getDataBinder's "> 0" test relies on this to tell listed layouts from unknown ones.
   */
  private static final int LAYOUT_GADACTIVITYBASE = 1;

  private static final int LAYOUT_GADACTIVITYDIALOG = 2;

  private static final int LAYOUT_GADFRAGMENTADDETAIL = 3;

  private static final int LAYOUT_GADFRAGMENTADLIST = 4;

  private static final int LAYOUT_GADFRAGMENTADLISTINNER = 5;

  private static final int LAYOUT_GADFRAGMENTADMISSION = 6;

  private static final int LAYOUT_GADFRAGMENTADPERFORM = 7;

  private static final int LAYOUT_GADFRAGMENTHELPDESK = 8;

  private static final int LAYOUT_GADFRAGMENTINQUIRY = 9;

  private static final int LAYOUT_GADFRAGMENTMISSIONLIST = 10;

  private static final int LAYOUT_GADFRAGMENTREWARDLIST = 11;

  private static final int LAYOUT_GADITEMADVERTISEMENT = 12;

  private static final int LAYOUT_GADITEMMISSION = 13;

  private static final int LAYOUT_GADITEMREWARD = 14;

  /**
   * The initial capacity of 14 matches the 14 layouts put into the table below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Keys are R.layout resource ids and values are the constants above; each constant must match
    // one case label in getDataBinder's switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_activity_base, LAYOUT_GADACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_activity_dialog, LAYOUT_GADACTIVITYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_ad_detail, LAYOUT_GADFRAGMENTADDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_ad_list, LAYOUT_GADFRAGMENTADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_ad_list_inner, LAYOUT_GADFRAGMENTADLISTINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_ad_mission, LAYOUT_GADFRAGMENTADMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_ad_perform, LAYOUT_GADFRAGMENTADPERFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_help_desk, LAYOUT_GADFRAGMENTHELPDESK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_inquiry, LAYOUT_GADFRAGMENTINQUIRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_mission_list, LAYOUT_GADFRAGMENTMISSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_fragment_reward_list, LAYOUT_GADFRAGMENTREWARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_item_advertisement, LAYOUT_GADITEMADVERTISEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_item_mission, LAYOUT_GADITEMMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gad_item_reward, LAYOUT_GADITEMREWARD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity is 1 because exactly one dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id from another module the lookup yields 0, so the method falls through to
    // return null. For example, R.layout.gad_item_reward yields 14 and reaches the
    // LAYOUT_GADITEMREWARD case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for listed layouts; unknown layouts never touch the view.
      final Object tag = view.getTag();
      if(tag == null) {
        // A listed layout whose root view has no tag is treated as an error and throws, rather
        // than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // In each case the tag must equal the exact string for that layout, ending in "_0". Any
      // other value, including a tag that is not a String, fails the equals check and reaches the
      // IllegalArgumentException, which reports the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_GADACTIVITYBASE: {
          // Calling equals on the literal keeps a non-String tag from causing a
          // ClassCastException; it simply compares unequal.
          if ("layout/gad_activity_base_0".equals(tag)) {
            return new GadActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_GADACTIVITYDIALOG: {
          if ("layout/gad_activity_dialog_0".equals(tag)) {
            return new GadActivityDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_activity_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTADDETAIL: {
          if ("layout/gad_fragment_ad_detail_0".equals(tag)) {
            return new GadFragmentAdDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_ad_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTADLIST: {
          if ("layout/gad_fragment_ad_list_0".equals(tag)) {
            return new GadFragmentAdListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_ad_list is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTADLISTINNER: {
          if ("layout/gad_fragment_ad_list_inner_0".equals(tag)) {
            return new GadFragmentAdListInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_ad_list_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTADMISSION: {
          if ("layout/gad_fragment_ad_mission_0".equals(tag)) {
            return new GadFragmentAdMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_ad_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTADPERFORM: {
          if ("layout/gad_fragment_ad_perform_0".equals(tag)) {
            return new GadFragmentAdPerformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_ad_perform is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTHELPDESK: {
          if ("layout/gad_fragment_help_desk_0".equals(tag)) {
            return new GadFragmentHelpDeskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_help_desk is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTINQUIRY: {
          if ("layout/gad_fragment_inquiry_0".equals(tag)) {
            return new GadFragmentInquiryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_inquiry is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTMISSIONLIST: {
          if ("layout/gad_fragment_mission_list_0".equals(tag)) {
            return new GadFragmentMissionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_mission_list is invalid. Received: " + tag);
        }
        case  LAYOUT_GADFRAGMENTREWARDLIST: {
          if ("layout/gad_fragment_reward_list_0".equals(tag)) {
            return new GadFragmentRewardListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_fragment_reward_list is invalid. Received: " + tag);
        }
        case  LAYOUT_GADITEMADVERTISEMENT: {
          if ("layout/gad_item_advertisement_0".equals(tag)) {
            return new GadItemAdvertisementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_item_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_GADITEMMISSION: {
          if ("layout/gad_item_mission_0".equals(tag)) {
            return new GadItemMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_item_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_GADITEMREWARD: {
          if ("layout/gad_item_reward_0".equals(tag)) {
            return new GadItemRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gad_item_reward is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout, which happens only when the lookup
    // returned 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only views[0] is checked. After that check, known and unknown layouts alike return null;
    // only a null tag on a listed layout throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and that null is turned into 0 here, so the
    // Integer is never unboxed while null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0–5, so callers may receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps binding-variable ids 0–5 to their names; id 0 is "_all".
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 6 matches the six entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "advertisement");
      sKeys.put(2, "callback");
      sKeys.put(3, "listener");
      sKeys.put(4, "mission");
      sKeys.put(5, "reward");
    }

    /**
     * The private constructor leaves only the static table in use.
     */
    private InnerBrLookup() {}
  }

  /**
   * Reverse table of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag. Its keys must match, character for
   * character, the strings compared in getDataBinder, or a tag accepted there would map to 0 here.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 14 matches the 14 tags put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/gad_activity_base_0", R.layout.gad_activity_base);
      sKeys.put("layout/gad_activity_dialog_0", R.layout.gad_activity_dialog);
      sKeys.put("layout/gad_fragment_ad_detail_0", R.layout.gad_fragment_ad_detail);
      sKeys.put("layout/gad_fragment_ad_list_0", R.layout.gad_fragment_ad_list);
      sKeys.put("layout/gad_fragment_ad_list_inner_0", R.layout.gad_fragment_ad_list_inner);
      sKeys.put("layout/gad_fragment_ad_mission_0", R.layout.gad_fragment_ad_mission);
      sKeys.put("layout/gad_fragment_ad_perform_0", R.layout.gad_fragment_ad_perform);
      sKeys.put("layout/gad_fragment_help_desk_0", R.layout.gad_fragment_help_desk);
      sKeys.put("layout/gad_fragment_inquiry_0", R.layout.gad_fragment_inquiry);
      sKeys.put("layout/gad_fragment_mission_list_0", R.layout.gad_fragment_mission_list);
      sKeys.put("layout/gad_fragment_reward_list_0", R.layout.gad_fragment_reward_list);
      sKeys.put("layout/gad_item_advertisement_0", R.layout.gad_item_advertisement);
      sKeys.put("layout/gad_item_mission_0", R.layout.gad_item_mission);
      sKeys.put("layout/gad_item_reward_0", R.layout.gad_item_reward);
    }

    /**
     * As with InnerBrLookup, the class serves only as a holder for its static map.
     */
    private InnerLayoutIdLookup() {}
  }
}
