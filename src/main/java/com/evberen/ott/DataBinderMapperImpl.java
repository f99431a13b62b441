/*
 * Resolves data-binding requests for this module's single bound layout and its variable ids. A
 * sparse table translates framework layout ids to a local constant. The view tag is then checked
 * against the expected tag string before the generated binding class is built. Variable ids and
 * tags resolve through two nested tables, which are loaded on first access.
 */
package com.evberen.ott;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberen.ott.databinding.ReelsItemRecyclerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_REELSITEMRECYCLER = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evberen.ott.R.layout.reels_item_recycler, LAYOUT_REELSITEMRECYCLER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters mapper, so ids defined there can also be resolved alongside this
    // module's ids.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpBrId = null;
    // Negative ids return null without a lookup. Unknown non-negative ids also give null from
    // SparseArray.get.
    if (localId >= 0 ) {
      tmpBrId = InnerBrLookup.sKeys.get(localId);
    }
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an unregistered layout, and the > 0 check turns that into a
    // null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_REELSITEMRECYCLER: {
          // The tag must match exactly. A view of this layout with any other tag raises
          // IllegalArgumentException instead of returning null.
          if ("layout/reels_item_recycler_0".equals(tag)) {
            return new ReelsItemRecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for reels_item_recycler is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  private static class InnerBrLookup {
    /**
     * Keys mirror the BR constants 0 to 3, so adding a BR id needs a matching entry here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callbackstate");
      sKeys.put(2, "dataModel");
      sKeys.put(3, "index");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/reels_item_recycler_0", com.evberen.ott.R.layout.reels_item_recycler);
    }
  }
}
