/*
 * Loads the next page of a list as soon as it is constructed. The constructor stores the list,
 * adapter and PageInfo, then sends an Ember, MDM or classic request chosen by its flags. Each
 * success callback first updates the PageInfo from the response, then adds the parsed rows and
 * calls notifyDataSetChanged. The classic path picks its parser by the runtime type of rows
 * already held, using the data-object fields as parsers, while the Ember path picks by an item's
 * class name. Errors are logged on the Ember and MDM paths and ignored on the classic path, and
 * the list then stays as it was.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerSoftwareData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareComputerData;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseSoftwareAssociatedComputerData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareComputerData;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringComputerData;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigListViewAdapter;
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExecStatusListViewAdapter;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel;
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewAdapter;
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel;
import com.calvodex.desktopcentral.som.computer.data.SomComputerData;
import com.calvodex.desktopcentral.som.remoteoffice.data.SomRemoteOfficeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Pagination {

    /**
     * Its shape depends on the path. The classic path treats each element as an ArrayList of rows
     * for one page and adds new pages here, the Ember path reads the class of element 1, and the
     * MDM path uses the size as its start offset.
     */
    ArrayList PrimaryList;
    ListViewAdapter listViewAdapter;
    /**
     * The classic and Ember requests ask for page.page + 1, so with page.page at 2, page 3 is
     * requested; each success re-parses this PageInfo from the response.
     */
    PageInfo page;
    ArrayList SecondaryList;
    /**
     * One instance per row type, used only to call the matching parse method in sendMessage.
     */
    SoftwareData softwareData = new SoftwareData();
    HardwareData hardwareData = new HardwareData();
    HardwareComputerData hardwareComputerData = new HardwareComputerData();
    SoftwareComputerData softwareComputerData = new SoftwareComputerData();
    SomRemoteOfficeData somRemoteOfficeData = new SomRemoteOfficeData();
    SomComputerData somComputerData = new SomComputerData();
    ScanComputerData scanComputerData = new ScanComputerData();
    ScanComputerData computerData = new ScanComputerData();
    ManagedLicensesData managedLicensesData = new ManagedLicensesData();
    LicenseSoftwareAssociatedComputerData licenseSoftwareAssociatedComputerData = new LicenseSoftwareAssociatedComputerData();
    ProhibitedSoftwareData prohibitedSoftwareData = new ProhibitedSoftwareData();
    ProhibitedSoftwareComputerData prohibitedSoftwareComputerData = new ProhibitedSoftwareComputerData();
    SoftwareMeteringData softwareMeteringData= new SoftwareMeteringData();
    SoftwareMeteringComputerData softwareMeteringComputerData= new SoftwareMeteringComputerData();
    ComputerSoftwareData computerSoftwareData = new ComputerSoftwareData();

    /**
     * Takes the classic path with an empty criteria map; message becomes the criteria string, so
     * it is subject to the search check in sendMessage.
     */
    public Pagination(ArrayList PrimaryList,ListViewAdapter listViewAdapter, PageInfo page, String message) {
        this(PrimaryList, listViewAdapter, page, message, new HashMap<>(), false, false, false);
    }

    /**
     * Only ConfigListModel and ConfigDetailExecStatusListModel items get rows appended; for any
     * other model only the page info is refreshed and the adapter redrawn.
     */
    private void sendEmberPaginationReq(String selectedCriteria, HashMap<String, String> criterias, boolean isListView){
        // Sends the selected criteria together with the criteria map; isListView is passed through
        // unchanged.
        NetworkConnection.getInstance(listViewAdapter.context).sendEmberPaginationRequest(new API() {
            @Override
            public void success(JSONObject responseObject) {
                page.parseEmberPageInfo(responseObject);
                // The model is found by a substring match on the class name of element 1, so
                // PrimaryList must hold at least two items. toString gives "class " plus the full
                // name, and ConfigDetailExecStatusListModel does not contain "ConfigListModel", so
                // the two branches never overlap.
                if(((ArrayList) PrimaryList).get(1).getClass().toString().contains("ConfigListModel")) {
                    // Rows are added to the adapter's own PrimaryList field, not to this class's
                    // PrimaryList.
                    ConfigListViewAdapter configListViewAdapter = (ConfigListViewAdapter) listViewAdapter;
                    ArrayList<ConfigListModel> configListModelArrayList = ConfigListModel.parseJSON(responseObject);
                    ((ArrayList<ConfigListModel>)configListViewAdapter.PrimaryList).addAll(configListModelArrayList);
                }
                else if(((ArrayList) PrimaryList).get(1).getClass().toString().contains("ConfigDetailExecStatusListModel")) {
                    ConfigDetailExecStatusListViewAdapter configDetailExecStatusListViewAdapter = (ConfigDetailExecStatusListViewAdapter) listViewAdapter;
                    ArrayList<ConfigDetailExecStatusListModel> configDetailExecStatusListModels = ConfigDetailExecStatusListModel.parseJSON(responseObject);
                    configDetailExecStatusListViewAdapter.PrimaryList.addAll(configDetailExecStatusListModels);
                }
                // setData and notifyDataSetChanged run after every Ember success, even when no
                // branch appended rows.
                listViewAdapter.setData();
                listViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(ErrorObject errorObject) {
                // The failure is only logged; the page and the lists are left unchanged.
                Log.d("Error-EmberPagination", errorObject.actualError);
            }
        }, selectedCriteria, page.page + 1, criterias, isListView);
    }

    public void sendMessage(String selectedCriteria) {
        // Criteria containing the substring "search" (case-sensitive) send no request at all.
        if(!selectedCriteria.contains("search")) {
            NetworkConnection.getInstance(listViewAdapter.context).sendPaginationRequest(new API() {
                @Override
                public void success(JSONObject responseObject) {
                    // PageInfo is updated before the build check, so it reflects this response
                    // even when the rows are dropped.
                    page.parseJSON(responseObject);

                    // On the affected server builds, no rows are appended. The warning shows only
                    // if the server reports more rows than are loaded, and it is keyed by the
                    // simple class name of the first item in PrimaryList element 1, or element 0
                    // when only one page list is held.
                    if (isRunningOnMasterBuildWithError(responseObject)) {
                        if(page.total > listViewAdapter.PrimaryList.size()) {
                            ArrayList<Object> secondItem = (ArrayList<Object>) PrimaryList.get(PrimaryList.size() > 1 ? 1 : 0);
                            NetworkErrorMessage.getInstance((secondItem.get(0).getClass()).getSimpleName()).buildSnackBarAndShow(ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468);
                        }
                        // Returning here skips appendData and notifyDataSetChanged, so the visible
                        // list does not change.
                        return;
                    }
                    // Stays empty when PrimaryList is empty or no branch matches, and appendData
                    // is still called with it.
                    ArrayList parsePaginationDataList = new ArrayList();
                    if (PrimaryList.size() != 0) {
                        if (PrimaryList.get(0) instanceof ArrayList) {
                            // The row type is read from the last row of the first page, so that
                            // page must be non-empty.
                            ArrayList arrayList = (ArrayList) PrimaryList.get(0);
                            Object object = arrayList.get(arrayList.size() - 1);
                            if (object instanceof SoftwareData) {
                                // Every branch follows one pattern. The parser returns a list
                                // whose element 0 holds the new rows, and that row list becomes a
                                // new page in PrimaryList only if it is non-null and non-empty.
                                // The adapter, however, receives the whole parsed list.
                                parsePaginationDataList = softwareData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }
                            } else if (object instanceof HardwareData) {
                                parsePaginationDataList = hardwareData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }
                            } else if (object instanceof SoftwareComputerData) {
                                parsePaginationDataList = softwareComputerData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }
                            } else if (object instanceof HardwareComputerData) {
                                parsePaginationDataList = hardwareComputerData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }
                            } else if (object instanceof SomRemoteOfficeData) {
                                parsePaginationDataList = somRemoteOfficeData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }

                            } else if (object instanceof SomComputerData) {
                                parsePaginationDataList = somComputerData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }

                            } else if (object instanceof ScanComputerData) {
                                parsePaginationDataList = scanComputerData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }

                            } else if (object instanceof ScanComputerData) {
                                parsePaginationDataList = computerData.parsePaginationJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if (arrayList1 != null && arrayList1.size() != 0) {
                                    PrimaryList.add(arrayList1);
                                }
                            }
                            else if(object instanceof ManagedLicensesData) {
                                // The two managed-license types call parseJSON rather than
                                // parsePaginationJSON, but the result is read the same way, with
                                // element 0 as the rows.
                                parsePaginationDataList = managedLicensesData.parseJSON(responseObject);
                                ArrayList arrayList1 = (ArrayList) parsePaginationDataList.get(0);
                                if(arrayList1 != null && arrayList1.size() != 0)
                                    PrimaryList.add(arrayList1);
                            }
                            else if(object instanceof LicenseSoftwareAssociatedComputerData) {
                                parsePaginationDataList = licenseSoftwareAssociatedComputerData.parseJSON(responseObject);
                                ArrayList<Object> array = (ArrayList<Object>) parsePaginationDataList.get(0);
                                if(array != null && array.size() != 0)
                                    PrimaryList.add(array);
                            }
                            else if(object instanceof ProhibitedSoftwareData) {
                                parsePaginationDataList = prohibitedSoftwareData.parsePaginationJSON(responseObject);
                                ArrayList<ProhibitedSoftwareData> prohibitedSoftwareArrayList = (ArrayList<ProhibitedSoftwareData>) parsePaginationDataList.get(0);
                                if(prohibitedSoftwareArrayList != null && prohibitedSoftwareArrayList.size() != 0)
                                    PrimaryList.add(prohibitedSoftwareArrayList);
                            }
                            else if(object instanceof SoftwareMeteringData) {
                                parsePaginationDataList = softwareMeteringData.parsePaginationJSON(responseObject);
                                ArrayList<SoftwareMeteringData> softwareMeteringArrayList = (ArrayList<SoftwareMeteringData>) parsePaginationDataList.get(0);
                                if(softwareMeteringArrayList != null && softwareMeteringArrayList.size() != 0)
                                    PrimaryList.add(softwareMeteringArrayList);
                            }
                            else if(object instanceof SoftwareMeteringComputerData) {
                                parsePaginationDataList = softwareMeteringComputerData.parsePaginationJSON(responseObject);
                                ArrayList<SoftwareMeteringComputerData> softwareMeteringComputers = (ArrayList<SoftwareMeteringComputerData>) parsePaginationDataList.get(0);
                                if(softwareMeteringComputers != null && softwareMeteringComputers.size() != 0)
                                    PrimaryList.add(softwareMeteringComputers);
                            }
                            else if(object instanceof ProhibitedSoftwareComputerData) {
                                parsePaginationDataList = prohibitedSoftwareComputerData.parsePaginationJSON(responseObject);
                                ArrayList<Object> prohibitedSoftwareComputers = (ArrayList<Object>) parsePaginationDataList.get(0);
                                if(prohibitedSoftwareComputers != null && prohibitedSoftwareComputers.size() != 0)
                                    PrimaryList.add(prohibitedSoftwareComputers);
                            }

                            else if(object instanceof ComputerSoftwareData) {
                                parsePaginationDataList = computerSoftwareData.parsePaginationJSON(responseObject);
                                ArrayList<ComputerSoftwareData> computerSoftwares= (ArrayList<ComputerSoftwareData>) parsePaginationDataList.get(0);
                                if(computerSoftwares!= null && computerSoftwares.size() != 0)
                                    PrimaryList.add(computerSoftwares);
                            }

                        }
                    }

                    if (listViewAdapter != null) {
                        // appendData gets the full parse result, not only element 0, so any
                        // further elements the parser returns reach the adapter too.
                        listViewAdapter.appendData(parsePaginationDataList);
                        listViewAdapter.notifyDataSetChanged();
                    }
                }

                // Failures are ignored here: nothing is logged, and the page and the lists stay as
                // they were.
                @Override
                public void error(ErrorObject errorObject) {
                }
            }, selectedCriteria, page.page + 1);
        }
    }

    /**
     * start comes from PrimaryList.size() in the constructor, so 50 devices already loaded give
     * start 50.
     */
    private void sendMDMPaginationReq(String criteria, HashMap<String, String> criterias, int start) {
        NetworkConnection.getInstance(listViewAdapter.context).sendEmberPaginationRequest(new API() {
            @Override
            public void success(JSONObject responseObject) {
                // MDM uses its own page-info parser, and the parsed devices are added to the
                // DevicesListViewAdapter's PrimaryList, so listViewAdapter must be of that type.
                page.parseMDMDevicesPageInfo(responseObject);

                ArrayList<MDMDeviceModel> mdmDevicesList = new MDMDeviceModel().parseJSON(responseObject);

                DevicesListViewAdapter devicesListViewAdapter = (DevicesListViewAdapter) listViewAdapter;
                devicesListViewAdapter.PrimaryList.addAll(mdmDevicesList);
                listViewAdapter.setData();
                listViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(ErrorObject errorObject) {
                Log.d("Error-MDMPagination", errorObject.actualError);
            }
        }, criteria, start, criterias);
    }

    /**
     * Server builds 100465 to 100467 answer the classic page request without usable rows (the
     * case ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468 names), the same
     * range RemoteDesktopActivity checks. A response on any other build is used.
     */
    private boolean isRunningOnMasterBuildWithError(JSONObject responseObject) {
        // A null response returns false before the build is looked up, so it goes on to the normal
        // parsing path.
        return responseObject != null && Utilities.isBuildInRange(listViewAdapter.context, 100465, 100468);
    }

    /**
     * The fields are set before any request because the callbacks read them; isEmber wins over
     * isMDM when both are true, and the classic path runs when neither is.
     */
    public Pagination(ArrayList PrimaryList, ListViewAdapter listViewAdapter, PageInfo page, String criteria, HashMap<String, String> criterias, boolean isEmber, boolean isListview, boolean isMDM) {
        this.PrimaryList = PrimaryList;
        this.listViewAdapter= listViewAdapter;
        this.page = page;
        if(isEmber) {
            sendEmberPaginationReq(criteria, criterias, isListview);
        }else if(isMDM){
            sendMDMPaginationReq(criteria, criterias, PrimaryList.size());
        }
        else {
            sendMessage(criteria);
        }
    }

}
