/*
 * Converts KCDSA domain parameters between a KCDSAParameterSpec and their encoded form for the JCA
 * AlgorithmParameters engine. One of the engineInit methods must run first, because they set the
 * single spec field that the encoding, spec lookup and toString methods then read. The static
 * encode, decode, encodeAlgorithm and decodeAlgorithm helpers keep no state. They are shared with
 * the KCDSA key classes in this package, which wrap the parameters in an AlgorithmIdentifier under
 * the kcdsa OID.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Implementation of <CODE>AlgorithmParametersSpi</CODE> for KCDSA: the domain
 * parameters, encoded as SEQUENCE { INTEGER p, INTEGER q, INTEGER g }.
 */
public class KCDSAParameters extends AlgorithmParametersSpi
{
    /**
     * KISA's object identifier of kcdsa.
     */
    static final String OID = "1.2.410.200004.1.1";

    /**
     * Null until an engineInit succeeds; every other engine method reads it.
     */
    private KCDSAParameterSpec spec;

    protected void engineInit(AlgorithmParameterSpec paramSpec)
                throws InvalidParameterSpecException
    {
        // instanceof is false for null, so a null spec is refused here as well.
        if (!(paramSpec instanceof KCDSAParameterSpec))
        {
            throw new InvalidParameterSpecException("Not a KCDSAParameterSpec");
        }
        spec = (KCDSAParameterSpec) paramSpec;
    }

    protected void engineInit(byte[] params) throws IOException
    {
        try
        {
            spec = decode(new BERDecoder(params));
        }
        catch (ASN1Exception ex)
        {
            // The ASN.1 failure is rethrown as IOException, the checked exception this engine
            // method declares, and only its message is carried over.
            throw new IOException(ex.getMessage());
        }
    }

    protected void engineInit(byte[] params, String format) throws IOException
    {
        // The format name is ignored, so every format is decoded as BER.
        engineInit(params);
    }

    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
                throws InvalidParameterSpecException
    {
        // isInstance lets the caller ask for KCDSAParameterSpec or any supertype it implements,
        // such as AlgorithmParameterSpec. Before any init, spec is null and every class is
        // refused.
        if (!paramSpec.isInstance(spec))
        {
            throw new InvalidParameterSpecException("Not a KCDSAParameterSpec assignable spec");
        }
        return paramSpec.cast(spec);
    }

    protected byte[] engineGetEncoded()
    {
        DEREncoder enc = new DEREncoder();
        encode(enc, spec);
        return enc.toByteArray();
    }

    protected byte[] engineGetEncoded(String format)
    {
        // As with decoding, the format name is ignored and DER is produced.
        return engineGetEncoded();
    }

    protected String engineToString()
    {
        // Each value is printed in hexadecimal without a prefix.
        return "KCDSA parameters: P=" + spec.getP().toString(16) + ", Q="
               + spec.getQ().toString(16) + ", G=" + spec.getG().toString(16);
    }

    static void encode(ASN1Encoder enc, KCDSAParams params)
    {
        int id = enc.encodeSequence();
        // The order P, Q, G must match decode, which reads the three INTEGERs by position.
        enc.encodeInteger(params.getP());
        enc.encodeInteger(params.getQ());
        enc.encodeInteger(params.getG());
        enc.endOf(id);
    }

    static KCDSAParameterSpec decode(ASN1Decoder dec) throws ASN1Exception
    {
        int id = dec.decodeSequence();
        // Java evaluates arguments left to right, so the first INTEGER becomes P, the second Q and
        // the third G, mirroring encode.
        KCDSAParameterSpec params = new KCDSAParameterSpec(dec.decodeInteger(),
                                        dec.decodeInteger(), dec.decodeInteger());
        dec.endOf(id);
        return params;
    }

    /**
     * Encodes the AlgorithmIdentifier of a KCDSA key: SEQUENCE { OBJECT IDENTIFIER kcdsa,
     * the parameters }.
     */
    static void encodeAlgorithm(ASN1Encoder enc, KCDSAParams params)
    {
        int id = enc.encodeSequence();
        enc.encodeObjectIdentifier(OID);
        encode(enc, params);
        enc.endOf(id);
    }

    static KCDSAParameterSpec decodeAlgorithm(ASN1Decoder dec) throws ASN1Exception
    {
        int id = dec.decodeSequence();
        // Any identifier other than kcdsa, such as one from an RSA key, is refused before the
        // parameters are read.
        if (!OID.equals(dec.decodeObjectIdentifier()))
        {
            throw new ASN1Exception("Not a KCDSA key");
        }
        // The parameters SEQUENCE is expected directly after the OID and is decoded
        // unconditionally.
        KCDSAParameterSpec params = decode(dec);
        dec.endOf(id);
        return params;
    }
}
