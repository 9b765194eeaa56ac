package com.rensatra.knatree.models.response;

/**
 * Element type of the cached relation list (PreferenceManager "relation_data"). No present code
 * fills the cache or reads an element, so it keeps no fields.
 */
public class RelationsData {

    public RelationsData() {
    }
}
