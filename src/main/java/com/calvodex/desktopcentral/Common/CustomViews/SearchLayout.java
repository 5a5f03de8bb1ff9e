/*
 * Wires a bound SearchView and filter button so that typing or submitting a query writes search
 * keys into a map the caller owns. Submitting, or leaving an empty field, then asks the delegate
 * to run the search. The map is changed in place, so the delegate reads the current keys when
 * doSearchFunction is called. There are three key schemes: Ember uses SEARCH_COLUMN and
 * SEARCH_VALUE, MDM uses the search type itself as the key, and the default writes searchtype,
 * searchcolumn and searchvalue. The filter button opens FilterLayout with the current filter views
 * and page, from either an activity or a fragment.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchLayout {

    /**
     * Both views are filled by ButterKnife binding, which has to happen before setSearchView or
     * either filter setter runs, since those use the views directly.
     */
    @BindView(R.id.search)
    public SearchView searchView;
    @BindView(R.id.imageButton)
    public ImageButton filterButton;
    /**
     * Read when the filter button is clicked, so the list as it stands at that moment is what
     * FilterLayout receives.
     */
    public ArrayList<FilterView> filterViews = new ArrayList<>();


    /**
     * Uses the default key scheme, neither Ember nor MDM.
     */
    public void setSearchView(HashMap<String,String> searchParams, String searchType, SearchDelegate delegate, int page) {
        setSearchView(searchParams, searchType, delegate, page, false, false);
    }

    public void setSearchView(HashMap<String,String> searchParams, String searchType, SearchDelegate delegate, int page, boolean isEmber) {
        setSearchView(searchParams, searchType, delegate, page, isEmber, false);
    }


    /**
     * When isEmber and isMDM are both true, the Ember keys are written because that branch is
     * tested first. The page is passed on to the filter button.
     */
    public void setSearchView(HashMap<String,String> searchParams, String searchType, SearchDelegate delegate, int page, boolean isEmber, boolean isMDM) {

        // Keeps the search field open instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        // The inner text field of the SearchView, found by the appcompat search_src_text id, is
        // used below to watch focus.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);

        // Gets activated when search string changes (text input or clear input)
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Only updates the map; the search itself runs on submit or when focus leaves an empty
            // field. For example, with the default scheme, type name and text abc, the map gets
            // searchtype=name, searchcolumn=name and searchvalue=abc. Returning false lets the
            // SearchView go on with its default handling.
            public boolean onQueryTextChange(String newText) {
                // clear keys if the query is empty else update the keys and values
                if (!newText.isEmpty()) {
                    if (isEmber) {
                        searchParams.put("SEARCH_COLUMN", searchType);
                        searchParams.put("SEARCH_VALUE", newText);
                    } else if(isMDM){
                        searchParams.put(searchType, newText);
                    } else {
                        searchParams.put("searchtype", searchType);
                        searchParams.put("searchcolumn", searchType);
                        searchParams.put("searchvalue", newText);
                    }
                } else {
                    // Removes the keys of every scheme, not only the active one, so no search key
                    // from any scheme is left after the text is cleared.
                    searchParams.remove("SEARCH_COLUMN");
                    searchParams.remove("SEARCH_VALUE");
                    searchParams.remove(searchType);
                    searchParams.remove("searchtype");
                    searchParams.remove("searchcolumn");
                    searchParams.remove("searchvalue");
                }
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // clear keys if the query is empty else update the keys and values
                if (!query.isEmpty()) {
                    if (isEmber) {
                        searchParams.put("SEARCH_COLUMN", searchType);
                        searchParams.put("SEARCH_VALUE", query);
                    } else if(isMDM){
                        searchParams.put(searchType, query);
                    } else {
                        searchParams.put("searchtype", searchType);
                        searchParams.put("searchcolumn", searchType);
                        searchParams.put("searchvalue", query);
                    }
                } else {
                    searchParams.remove("SEARCH_COLUMN");
                    searchParams.remove("SEARCH_VALUE");
                    searchParams.remove(searchType);
                    searchParams.remove("searchtype");
                    searchParams.remove("searchcolumn");
                    searchParams.remove("searchvalue");
                }

                // Runs after the map is updated, so the delegate sees the submitted query, and
                // then takes focus off the field. Returning true marks the submit as handled.
                delegate.doSearchFunction();
                searchView.clearFocus();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        // re-run the search when the field loses focus with an empty query
        searchPlate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // The inner field lost focus but the SearchView still holds it, so focus is handed
                // back to the field.
                if (searchView.hasFocus()) {
                    searchPlate.requestFocus();
                }
                // The delegate runs only when focus has left the search view and the query is
                // empty, so clearing the text and tapping away reruns the search with the search
                // keys removed.
                if(!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                    delegate.doSearchFunction();
                }
            }
        });

        // Assumes the SearchView's context is an Activity, or the cast fails. Calling
        // setFilterButtonForFragments afterwards replaces this listener.
        setFilterButton((Activity) searchView.getContext(), page);
    }


    // set filter on click listener for activities
    public void setFilterButton(Activity activity, int page) {
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 10 is what onActivityResult receives when the filter screen
                // returns. On tablets the screen opens without a transition animation.
                final Intent filterIntent = new Intent(v.getContext(), FilterLayout.class);
                filterIntent.putExtra("filterViews", filterViews);
                filterIntent.putExtra("position", page);
                if(Utilities.isTablet(activity.getResources())){
                    filterIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                activity.startActivityForResult(filterIntent, 10); // open filter layout window
            }
        });
    }

    // set filter on click listener for fragments
    public void setFilterButtonForFragments(Fragment fragment, int page) {
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent filterIntent = new Intent(v.getContext(), FilterLayout.class);
                filterIntent.putExtra("filterViews", filterViews);
                filterIntent.putExtra("position", page);
                // The fragment must be attached when the button is clicked, since its activity is
                // read then. The result goes to the fragment's onActivityResult with request code
                // 10.
                if(Utilities.isTablet(fragment.getActivity().getResources())){
                    filterIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                fragment.startActivityForResult(filterIntent, 10); // open filter layout window
            }
        });
    }
}
