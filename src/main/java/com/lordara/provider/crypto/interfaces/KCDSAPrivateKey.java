package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * A KCDSA private key X, with its public value Y.
 */
public interface KCDSAPrivateKey extends PrivateKey
{
    BigInteger getX();

    BigInteger getY();

    KCDSAParams getParams();
}
