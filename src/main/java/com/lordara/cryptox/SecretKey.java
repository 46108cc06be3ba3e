package com.lordara.cryptox;

import java.security.Key;

/**
 * A secret (symmetric) key.
 */
public interface SecretKey extends Key {
}
