package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

/**
 * The KCDSA domain parameters: the prime P, the prime Q dividing P - 1, and the generator G of
 * the subgroup of order Q.
 */
public interface KCDSAParams
{
    BigInteger getP();

    BigInteger getQ();

    BigInteger getG();
}
