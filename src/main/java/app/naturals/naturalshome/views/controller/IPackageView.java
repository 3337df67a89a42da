/*
 * View contract for packages: shows the list adapter, refreshes a bottom sheet for one package,
 * and toggles the loader.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.PackageAdapter;
import app.naturals.naturalshome.models.dto.common.PackagesModel;

public interface IPackageView extends IBaseController {

    void setCurrentServiceAdapter(PackageAdapter adapter);

    void updateBottomSheetView(PackagesModel item);

    void updateLoaderView(int type);
}
