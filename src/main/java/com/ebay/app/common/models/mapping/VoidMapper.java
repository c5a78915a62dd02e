package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.EntityMapper;

/**
 * For calls whose answer has no body: whatever the raw answer, the result is null.
 */
public class VoidMapper implements EntityMapper<Void, Object> {
    @Override
    public Void mapFromRaw(Object raw) {
        return null;
    }
}
