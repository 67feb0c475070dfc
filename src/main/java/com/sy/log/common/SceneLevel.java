package com.sy.log.common;

/**
 * Where in the game a reported log happened.
 */
public enum SceneLevel {
    INIT, LOGIN, PAY
}
