/*
 * View contract for products: list adapter, an int navigate hook, loader toggle.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.ProductAdapter;

public interface IProductView extends IBaseController {

    void setCurrentServiceAdapter(ProductAdapter adapter);

    void navigate(int i);

    void updateLoaderView(int type);
}
