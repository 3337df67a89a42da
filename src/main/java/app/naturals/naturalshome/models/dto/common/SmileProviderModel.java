package app.naturals.naturalshome.models.dto.common;

import java.io.Serializable;

// Serializable so ActiveAppointmentModel's writeValue/readValue and Java serialization carry it.
public class SmileProviderModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
