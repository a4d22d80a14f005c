package com.alravik.android.news.features.configuration.impl;

import android.util.SparseArray;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.configuration.impl.LocalPropertyImpl;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <code>LocalPropertiesConfigurationImpl</code> holds the mapping between site codes and local property
 * settings.
 */
public class LocalPropertiesConfigurationImpl extends LocalPropertiesConfiguration
    implements Transformer<Map<String, Object>, LocalPropertiesConfigurationImpl> {

    private static final long serialVersionUID = 8332045556311066815L;

    /**
     * Keyed by each property's id; lookup by site code relies on those ids being the site code's
     * String.hashCode().
     */
    private SparseArray<LocalProperty> localProperties;

    /**
     *
     * @return localProperties a {@link List} of local properties
     */
    public List<LocalProperty> getLocalProperties() {
        return asList(localProperties);
    }

    /**
     * @param siteCode the site-code for the local property
     * @return the {@link LocalProperty} corresponding to the given site code
     */
    public LocalProperty getLocalPropertyBySiteCode(String siteCode) {
        // A null site code gives null; no hashing and no lookup take place.
        if(siteCode == null) return null;

        // Hashing can map two different codes to the same key, and then the lookup returns
        // whichever property is stored under it.
        return getLocalPropertyById(siteCode.hashCode());
    }

    /**
     * @param propertiesId The ID of the local property
     * @return the {@link LocalProperty} with the given {@code propertiesId} or null if
     *          there is no local property with that id
     */
    public LocalProperty getLocalPropertyById(int propertiesId) {
        // Throws NullPointerException if transform has never run on this instance, since
        // localProperties is still null.
        return localProperties.get(propertiesId);
    }

    /**
     * transform implementation for transforming an untyped deserialization result
     * into an instance of <code>LocalPropertiesConfig</code>
     *
     * @param json an untyped JSON result from deserialization of the local properties
     * @return the LocalPropertiesConfig instance
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public LocalPropertiesConfigurationImpl transform(Map<String, Object> json) throws InvalidEntityException {
        try {
            List<Map<String, Object>> localPropertiesJson =
                    (List<Map<String, Object>>) json.get("localProperties");
            SparseArray<LocalProperty> localProperties = new SparseArray<>();
            if (localPropertiesJson != null) {
                for (Map<String, Object> localPropertyJson : localPropertiesJson) {
                    LocalPropertyImpl localProperty = new LocalPropertyImpl().transform(localPropertyJson);
                    // Properties with the same id overwrite one another, and the one that appears
                    // last in the JSON is kept.
                    localProperties.put(localProperty.getId(), localProperty);
                }
            }
            // The field is assigned only after the whole list has been parsed, so a parse failure
            // leaves the earlier mapping in place.
            this.localProperties = localProperties;
        } catch(ClassCastException e) {
            throw new InvalidEntityException("Element is wrong type", e);
        }
        return this;
    }

    public static List<LocalProperty> asList(SparseArray<LocalProperty> sparseArray) {
        if (sparseArray == null) {
            return new ArrayList<>();
        }
        // The list follows SparseArray order, which is ascending by key, not the order the
        // properties had in the JSON.
        List<LocalProperty> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }
}
