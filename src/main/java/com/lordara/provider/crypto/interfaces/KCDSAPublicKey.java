package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * A KCDSA public key: Y = G^(X^-1 mod Q) mod P.
 */
public interface KCDSAPublicKey extends PublicKey
{
    BigInteger getY();

    KCDSAParams getParams();
}
