/*
 * Callback that cart rows call with the tapped row's position and its untyped item.
 */
package app.naturals.naturalshome.adapter.controller;

public interface CartListener {
    void removeCartItem(int position, Object data);
}
