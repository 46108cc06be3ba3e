/*
 * Tests the provider's KCDSA KeyFactory with one key pair generated before all tests. Keys must
 * come back unchanged through X.509 and PKCS#8 encodings and through the KCDSA key spec classes.
 * translateKey must return the provider's own keys as they are and rebuild other KCDSAPublicKey
 * implementations. Wrong spec classes, foreign or truncated encodings, and keys of another
 * algorithm must be refused with fixed messages.
 */
package com.lordara.provider.crypto.kcdsa;

import static org.junit.Assert.*;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec;
import com.lordara.provider.crypto.spec.KCDSAPublicKeySpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class KCDSAKeyFactoryTest
{
    /**
     * Shared by all tests, set once in generate, and only read afterwards.
     */
    static KCDSAPublicKey pub;

    static KCDSAPrivateKey priv;

    static KeyFactory factory;

    @BeforeClass
    public static void generate() throws Exception
    {
        Security.addProvider(new LordaraProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("KCDSA", LordaraProvider.NAME);
        generator.initialize(512);
        KeyPair pair = generator.generateKeyPair();
        pub = (KCDSAPublicKey) pair.getPublic();
        priv = (KCDSAPrivateKey) pair.getPrivate();
        factory = KeyFactory.getInstance("KCDSA", LordaraProvider.NAME);
    }

    /**
     * Y is compared as well. A PKCS#8 encoding carries no Y, so for a decoded key this checks that
     * the recomputed Y equals the generated one.
     */
    static void assertSameKey(KCDSAPrivateKey expected, KCDSAPrivateKey actual)
    {
        assertEquals(expected.getX(), actual.getX());
        assertEquals(expected.getY(), actual.getY());
        assertSameParams(expected.getParams(), actual.getParams());
    }

    /**
     * Compares each domain integer with equals, so distinct BigInteger objects of equal value
     * pass.
     */
    static void assertSameParams(KCDSAParams expected, KCDSAParams actual)
    {
        assertEquals(expected.getP(), actual.getP());
        assertEquals(expected.getQ(), actual.getQ());
        assertEquals(expected.getG(), actual.getG());
    }

    @Test
    public void keysComeBackThroughEncodingsAndSpecs() throws Exception
    {
        // The X.509 bytes of the generated key go through the factory and must give back the same
        // Y and parameters.
        KCDSAPublicKey fromX509 = (KCDSAPublicKey) factory.generatePublic(
                                      new X509EncodedKeySpec(pub.getEncoded()));
        assertEquals(pub.getY(), fromX509.getY());
        assertSameParams(pub.getParams(), fromX509.getParams());
        assertSameKey(priv, (KCDSAPrivateKey) factory.generatePrivate(
                                new PKCS8EncodedKeySpec(priv.getEncoded())));

        // Exporting to the KCDSA spec classes and importing back must also preserve every value.
        KCDSAPublicKey fromSpec = (KCDSAPublicKey) factory.generatePublic(
                                      factory.getKeySpec(pub, KCDSAPublicKeySpec.class));
        assertEquals(pub.getY(), fromSpec.getY());
        assertSameParams(pub.getParams(), fromSpec.getParams());
        assertSameKey(priv, (KCDSAPrivateKey) factory.generatePrivate(
                                factory.getKeySpec(priv, KCDSAPrivateKeySpec.class)));
        // Asking for an X509EncodedKeySpec must return exactly the key's own encoding.
        assertArrayEquals(pub.getEncoded(),
                          factory.getKeySpec(pub, X509EncodedKeySpec.class).getEncoded());
    }

    @Test
    public void translatesOwnKeysAsTheyAreAndRebuildsOthers() throws Exception
    {
        // assertSame requires the very same object, not an equal copy, for a key the provider
        // made.
        assertSame(pub, factory.translateKey(pub));
        // A KCDSAPublicKey of another class, whose format and encoding are null, leaves getY and
        // getParams as the only source of the key.
        KCDSAPublicKey foreign = new KCDSAPublicKey()
        {
            public BigInteger getY()
            {
                return pub.getY();
            }

            public KCDSAParams getParams()
            {
                return pub.getParams();
            }

            public String getAlgorithm()
            {
                return "KCDSA";
            }

            public String getFormat()
            {
                return null;
            }

            public byte[] getEncoded()
            {
                return null;
            }
        };
        KCDSAPublicKey translated = (KCDSAPublicKey) factory.translateKey(foreign);
        // The result must be the provider's own class, holding the same Y and parameters.
        assertTrue(translated instanceof KCDSAPublicKeyImpl);
        assertEquals(pub.getY(), translated.getY());
        assertSameParams(pub.getParams(), translated.getParams());
    }

    @Test
    public void refusesOtherSpecsEncodingsAndKeys() throws Exception
    {
        KCDSAParams p = pub.getParams();
        // An RSA key pair from the default providers supplies a key and an encoding of another
        // algorithm.
        java.security.KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] encoded = pub.getEncoded();
        // Three public specs that must be refused: a DSA spec class, a valid X.509 encoding whose
        // OID is RSA's, and this key's own encoding with its last 5 bytes removed.
        KeySpec[] specs = {
            new DSAPublicKeySpec(pub.getY(), p.getP(), p.getQ(), p.getG()),
            new X509EncodedKeySpec(rsa.getPublic().getEncoded()),
            new X509EncodedKeySpec(Arrays.copyOf(encoded, encoded.length - 5))
        };
        for (KeySpec spec : specs)
        {
            try
            {
                factory.generatePublic(spec);
                fail();
            }
            catch (InvalidKeySpecException ex)
            {
                // Only the start of the message is fixed, so a detail may follow it.
                assertTrue(ex.getMessage().startsWith("Inappropriate key specification"));
            }
        }
        try
        {
            // A private key cannot be exported as an X.509 spec, and here the message must match
            // exactly.
            factory.getKeySpec(priv, X509EncodedKeySpec.class);
            fail();
        }
        catch (InvalidKeySpecException ex)
        {
            assertEquals("Inappropriate key specification", ex.getMessage());
        }
        try
        {
            // translateKey must refuse a key of another algorithm with InvalidKeyException and
            // this message.
            factory.translateKey(rsa.getPublic());
            fail();
        }
        catch (InvalidKeyException ex)
        {
            assertEquals("Wrong algorithm type", ex.getMessage());
        }
    }
}
