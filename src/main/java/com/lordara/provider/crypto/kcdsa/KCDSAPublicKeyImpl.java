/*
 * Holds a KCDSA public value Y with its domain parameters, and converts them to and from a DER
 * X.509 SubjectPublicKeyInfo. It uses the same KCDSAParameters AlgorithmIdentifier helpers as the
 * private key class, so both encodings carry identical parameter bytes. Y itself travels as a DER
 * INTEGER inside a BIT STRING.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;

/**
 * A KCDSA public key, encoded as an X.509 SubjectPublicKeyInfo.
 */
public class KCDSAPublicKeyImpl implements KCDSAPublicKey
{
    static final long serialVersionUID = 1L;

    private BigInteger Y, P, Q, G;

    public KCDSAPublicKeyImpl(BigInteger Y, BigInteger P, BigInteger Q, BigInteger G)
                throws InvalidKeyException
    {
        this.Y = Y;
        this.P = P;
        this.Q = Q;
        this.G = G;
    }

    /**
     * Decodes SEQUENCE { AlgorithmIdentifier, BIT STRING holding INTEGER y }.
     */
    public KCDSAPublicKeyImpl(byte[] encoded) throws InvalidKeyException
    {
        try
        {
            BERDecoder dec = new BERDecoder(encoded);
            int id = dec.decodeSequence();
            KCDSAParameterSpec params = KCDSAParameters.decodeAlgorithm(dec);
            // The BIT STRING's contents are a DER INTEGER, so a second decoder parses them to
            // obtain Y.
            Y = new BERDecoder(dec.decodeBitString()).decodeInteger();
            dec.endOf(id);
            P = params.getP();
            Q = params.getQ();
            G = params.getG();
        }
        catch (ASN1Exception ex)
        {
            // Any ASN.1 failure, including a foreign algorithm OID, surfaces as
            // InvalidKeyException carrying the decoder's message.
            throw new InvalidKeyException("Malformed X.509 KCDSA key: " + ex.getMessage());
        }
    }

    public String getAlgorithm()
    {
        return "KCDSA";
    }

    public String getFormat()
    {
        return "X.509";
    }

    public byte[] getEncoded()
    {
        // Y is encoded separately so that its DER bytes can be placed into the BIT STRING,
        // mirroring the nested decode.
        DEREncoder y = new DEREncoder();
        y.encodeInteger(Y);
        DEREncoder enc = new DEREncoder();
        int id = enc.encodeSequence();
        KCDSAParameters.encodeAlgorithm(enc, getParams());
        enc.encodeBitString(y.toByteArray());
        enc.endOf(id);
        return enc.toByteArray();
    }

    public BigInteger getY()
    {
        return Y;
    }

    public KCDSAParams getParams()
    {
        // Built fresh on each call from the stored P, Q and G.
        return new KCDSAParameterSpec(P, Q, G);
    }
}
