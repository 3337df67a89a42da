/*
 * Click callbacks that row holders call with the bound item, with or without its position.
 */
package app.naturals.naturalshome.adapter.controller;

public interface BaseAdapterListener<T> {
    void onClick(T data);

    void onClick(T data, int position);
}
