/*
 * Binds a SearchView so that typing and submitting a query write search keys into a map the caller
 * owns, while submitting, or leaving an empty field, calls the delegate's search. It writes either
 * the Ember keys SEARCH_COLUMN and SEARCH_VALUE or the default searchtype, searchcolumn and
 * searchvalue, and has no filter button and no MDM scheme.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.R;

import java.util.HashMap;

public class SearchLayoutWithoutFilter {

    @BindView(R.id.search)
    public SearchView searchView;

    public void setSearchView(HashMap<String,String> searchParams, String searchType, SearchDelegate delegate,
                              boolean isEmber) {
        searchView.setIconifiedByDefault(false);
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);

        // Gets activated when search string changes (text input or clear input)
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // An empty query is stored as an empty value instead of being removed, so once any
            // text has been typed the keys stay in the map.
            public boolean onQueryTextChange(String newText) {
                if (isEmber) {
                    searchParams.put("SEARCH_COLUMN", searchType);
                    searchParams.put("SEARCH_VALUE", newText);
                } else {
                    searchParams.put("searchtype", searchType);
                    searchParams.put("searchcolumn", searchType);
                    searchParams.put("searchvalue", newText);
                }
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                if (isEmber) {
                    searchParams.put("SEARCH_COLUMN", searchType);
                    searchParams.put("SEARCH_VALUE", query);
                } else {
                    searchParams.put("searchtype", searchType);
                    searchParams.put("searchcolumn", searchType);
                    searchParams.put("searchvalue", query);
                }
                // Runs after the keys are written, so the delegate reads this query. Returning
                // true marks the submit as handled.
                delegate.doSearchFunction();
                searchView.clearFocus();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        // re-run the search when the field loses focus with an empty query
        searchPlate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // If focus moved from the inner field to the SearchView itself, it is handed back
                // to the field. Otherwise an empty query reruns the search with an empty search
                // value.
                if (searchView.hasFocus()) {
                    searchPlate.requestFocus();
                }
                if(!searchView.hasFocus() && searchView.getQuery().toString().equals(""))
                    delegate.doSearchFunction();
            }
        });
    }
}
