package com.alravik.android.configuration.entities;

import com.alravik.android.configuration.impl.FeedRecAiConfigImpl;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/** Recommendations AI feed training switch; a Java interface so Kotlin callers may use getEnabled(). */
@JsonDeserialize(as = FeedRecAiConfigImpl.class)
public interface FeedRecAiConfig {
    /**
     * Jackson builds FeedRecAiConfigImpl for this type.
     */
    boolean getEnabled();
}
