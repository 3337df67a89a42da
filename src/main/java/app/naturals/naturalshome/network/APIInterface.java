package app.naturals.naturalshome.network;

public interface APIInterface<T> {

    // Callback for Service call successful response
    void onResponse(T response);

    // Callback for Service call error response
    void onError(String message, int status);

}
