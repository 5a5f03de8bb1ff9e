/*
 * Shows a list of profiles in a dropdown, one row per profile with its name in the
 * custom_spinner_dropdown_item layout. Callers record a chosen index with setSelectedPosition, and
 * getSelectedItem reads the profile at that index. A filter matches typed text against profile
 * names without regard to case.
 */
package com.calvodex.uem.mdmcore.inventory.actions.deprovision

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileWithVersionDetailModel

class ProfileArrayAdapter(private val context: Context, private val profileList:List<ProfileWithVersionDetailModel>) : ArrayAdapter<ProfileWithVersionDetailModel>(
    context, R.layout.custom_spinner_dropdown_item, profileList
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, parent)

    }

    /**
     * Starts at -1, so getSelectedItem returns null until a position is set.
     */
    private var selectedPosition=-1

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int){
        this.selectedPosition = position
    }

    /**
     * getOrNull returns null for -1 or for any index outside profileList instead of throwing.
     */
    fun getSelectedItem(): ProfileWithVersionDetailModel? {
        return profileList.getOrNull(selectedPosition)
    }



    /**
     * Inflates a new row on every call and does not reuse convertView; position indexes
     * profileList directly.
     */
    private fun createView(position: Int, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_dropdown_item, parent, false)
        val textView = view.findViewById<TextView>(R.id.spinnerText)
        textView.text = profileList[position].profileName
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter(){

            /**
             * A picked suggestion is turned back into the profile's name, or an empty string if it
             * has none.
             */
            override fun convertResultToString(resultValue: Any): CharSequence {
                return (resultValue as ProfileWithVersionDetailModel).profileName ?: ""
            }

            /**
             * Always searches the full profileList with a lowercase substring test, so "wi"
             * matches "Home WiFi"; a null constraint returns empty results with count 0.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if(constraint != null){
                    val filteredList = ArrayList<ProfileWithVersionDetailModel>()
                    for(item in profileList){
                        if((item.profileName ?: "").lowercase().contains(constraint.toString().lowercase())){
                            filteredList.add(item)
                        }
                    }
                    filterResults.values = filteredList
                    filterResults.count = filteredList.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

            }
        }
    }
}
