/*
 * View contract for the offers list: adapter, loader toggle, and an empty-list placeholder.
 */
package app.naturals.naturalshome.views.controller;

import app.naturals.naturalshome.adapter.OfferAdapter;

public interface IOfferView extends IBaseController {

    void setCurrentServiceAdapter(OfferAdapter adapter);

    void updateLoaderView(int type);

    void showPlaceholder();
}
