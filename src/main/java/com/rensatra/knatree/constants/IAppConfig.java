/*
 * Declares a single string key, UPDATECOUNT, whose value equals its name.
 */
package com.rensatra.knatree.constants;

public interface IAppConfig {
    String UPDATECOUNT = "UPDATECOUNT";
}
