/*
 * Holds a KCDSA private value X with its public value Y and domain parameters, and converts them
 * to and from a DER PKCS#8 PrivateKeyInfo. The byte-array constructor and getEncoded mirror each
 * other: a version, then an AlgorithmIdentifier through KCDSAParameters, then X as a nested DER
 * INTEGER inside an OCTET STRING. P, Q and G are kept as separate fields and repackaged into a new
 * spec on each getParams call.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;

/**
 * A KCDSA private key, encoded as a PKCS#8 PrivateKeyInfo.
 */
public class KCDSAPrivateKeyImpl implements KCDSAPrivateKey
{
    static final long serialVersionUID = 1L;

    /**
     * The first constructor stores these as given, with no consistency check between X and Y.
     */
    private BigInteger X, Y, P, Q, G;

    public KCDSAPrivateKeyImpl(BigInteger X, BigInteger Y, BigInteger P, BigInteger Q,
                               BigInteger G) throws InvalidKeyException
    {
        this.X = X;
        this.Y = Y;
        this.P = P;
        this.Q = Q;
        this.G = G;
    }

    /**
     * Decodes SEQUENCE { INTEGER 0, AlgorithmIdentifier, OCTET STRING holding
     * INTEGER x }. The encoding carries no Y, so Y is computed from X.
     */
    public KCDSAPrivateKeyImpl(byte[] encoded) throws InvalidKeyException
    {
        try
        {
            BERDecoder dec = new BERDecoder(encoded);
            int id = dec.decodeSequence();
            // The version is read only to move past it; its value is not kept or compared.
            dec.decodeIntegerAsInt();
            KCDSAParameterSpec params = KCDSAParameters.decodeAlgorithm(dec);
            // The OCTET STRING's contents are themselves a DER INTEGER, so a second decoder parses
            // them.
            X = new BERDecoder(dec.decodeOctetString()).decodeInteger();
            dec.endOf(id);
            P = params.getP();
            Q = params.getQ();
            G = params.getG();
            // Y is computed only after P, Q and G are taken from the decoded parameters; generateY
            // takes its arguments in the order G, X, P, Q.
            Y = new KCDSAKeyPairGenerator().generateY(G, X, P, Q);
        }
        catch (ASN1Exception ex)
        {
            // Any ASN.1 failure, including a non-KCDSA OID from decodeAlgorithm, surfaces as
            // InvalidKeyException with the decoder's message appended.
            throw new InvalidKeyException("Malformed PKCS#8 KCDSA key: " + ex.getMessage());
        }
    }

    public String getAlgorithm()
    {
        return "KCDSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        // X is DER-encoded on its own first, since those bytes become the OCTET STRING's contents,
        // mirroring the nested decode in the constructor.
        DEREncoder x = new DEREncoder();
        x.encodeInteger(X);
        DEREncoder enc = new DEREncoder();
        int id = enc.encodeSequence();
        // Version 0, the value PKCS#8 defines for this layout.
        enc.encodeInteger(0);
        KCDSAParameters.encodeAlgorithm(enc, getParams());
        enc.encodeOctetString(x.toByteArray());
        enc.endOf(id);
        return enc.toByteArray();
    }

    public BigInteger getX()
    {
        return X;
    }

    public BigInteger getY()
    {
        return Y;
    }

    public KCDSAParams getParams()
    {
        // A new spec object on every call; the BigInteger values inside are shared, and a
        // BigInteger cannot be changed.
        return new KCDSAParameterSpec(P, Q, G);
    }
}
