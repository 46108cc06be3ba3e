package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec;
import com.lordara.provider.crypto.spec.KCDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Implementation of <CODE>KeyFactorySpi</CODE> for KCDSA.
 */
public class KCDSAKeyFactory extends KeyFactorySpi
{
    /**
     * Cache for KCDSA public key spec class.
     */
    static Class kcdsaPublicKeySpecClass = KCDSAPublicKeySpec.class;

    /**
     * Cache for KCDSA private key spec class.
     */
    static Class kcdsaPrivateKeySpecClass = KCDSAPrivateKeySpec.class;

    /**
     * Cache for X509 encoded key spec class.
     */
    static Class x509EncodedKeySpecClass = X509EncodedKeySpec.class;

    /**
     * Cache for PKCS#8 encoded key spec class.
     */
    static Class pkcs8EncodedKeySpecClass = PKCS8EncodedKeySpec.class;

    /**
     * Creates a new <CODE>KCDSAKeyFactory</CODE> instance.
     */
    public KCDSAKeyFactory()
    {
        super();
    }

    /**
     * Generates a private key object from the provided key specification.
     *
     * @param keySpec the specification of the private key.
     *
     * @return the generated private key.
     *
     * @exception InvalidKeySpecException
     *              if the given key specification is inappropriate for this
     *              key factory to generate a private key.
     */
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
                throws InvalidKeySpecException
    {
        // Only InvalidKeySpecException may leave this method, so the InvalidKeyException thrown by
        // the key constructors is rewrapped below with its message kept.
        try
        {
            // A null keySpec fails both instanceof tests and ends in the "Inappropriate key
            // specification" branch.
            if (keySpec instanceof KCDSAPrivateKeySpec)
            {
                KCDSAPrivateKeySpec spec = (KCDSAPrivateKeySpec) keySpec;

                return new KCDSAPrivateKeyImpl(spec.getX(), spec.getY(),
                             spec.getP(), spec.getQ(), spec.getG());
            }
            else if (keySpec instanceof PKCS8EncodedKeySpec)
            {
                // The KCDSAPrivateKeyImpl constructor parses the PKCS#8 bytes, and a malformed
                // encoding comes back as InvalidKeyException.
                return new KCDSAPrivateKeyImpl(((PKCS8EncodedKeySpec)
                             keySpec).getEncoded());
            }
            else
            {
                throw new InvalidKeySpecException(
                              "Inappropriate key specification");
            }
        }
        catch (InvalidKeyException ex)
        {
            throw new InvalidKeySpecException(
                          "Inappropriate key specification: " + ex.getMessage());
        }
    }

    /**
     * Generates a public key object from the provided key specification.
     *
     * @param keySpec the specification of the public key.
     *
     * @return the generated public key.
     *
     * @exception InvalidKeySpecException
     *              if the given key specification is inappropriate for this
     *              key factory to generate a public key.
     */
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
                throws InvalidKeySpecException
    {
        try
        {
            if (keySpec instanceof KCDSAPublicKeySpec)
            {
                KCDSAPublicKeySpec spec = (KCDSAPublicKeySpec) keySpec;

                return new KCDSAPublicKeyImpl(spec.getY(), spec.getP(),
                             spec.getQ(), spec.getG());
            }
            else if (keySpec instanceof X509EncodedKeySpec)
            {
                // The KCDSAPublicKeyImpl constructor parses the X.509 bytes, and parse failures
                // come back as InvalidKeyException.
                return new KCDSAPublicKeyImpl(((X509EncodedKeySpec)
                             keySpec).getEncoded());
            }
            else
            {
                throw new InvalidKeySpecException(
                              "Inappropriate key specification");
            }
        }
        catch (InvalidKeyException ex)
        {
            throw new InvalidKeySpecException(
                          "Inappropriate key specification: " + ex.getMessage());
        }
    }

    /**
     * Returns a key specification for the provided key.  If
     * the <CODE>keySpec</CODE> is <CODE>KCDSAPublicKeySpec.class</CODE>,
     * <CODE>KCDSAPrivateKeySpec.class</CODE>,
     * <CODE>X509EncodedKeySpec.class</CODE> or
     * <CODE>PKCS8EncodedKeySpec.class</CODE>, an appropriate key
     * specification is created and returned.  For all other values
     * (or if the key algorithm is not KCDSA), an exception is thrown.
     *
     * @param key the key from which to obtain the key specification.
     * @param keySpec the <CODE>Class</CODE> object from which to obtain
     *           the specification.
     *
     * @return the key specification.
     *
     * @exception InvalidKeySpecException
     *              if the given key specification cannot be created.
     */
    protected KeySpec engineGetKeySpec(Key key, Class keySpec)
                throws InvalidKeySpecException
    {
        // Public is tested before private, so a key that implements both interfaces is always
        // exported as public. Any non-KCDSA key, including null, throws.
        if (key instanceof KCDSAPublicKey)
        {
            // isAssignableFrom matches the spec class itself or a subclass of it. A subclass
            // request still gets a plain KCDSAPublicKeySpec, a supertype such as KeySpec.class
            // falls through to the exception, and a null class throws NullPointerException.
            if (kcdsaPublicKeySpecClass.isAssignableFrom(keySpec))
            {
                KCDSAPublicKey pubkey = (KCDSAPublicKey) key;
                // P, Q and G are carried by the key, so the spec takes them from its parameters
                // alongside Y.
                KCDSAParams params = pubkey.getParams();

                return new KCDSAPublicKeySpec(pubkey.getY(), params.getP(),
                             params.getQ(), params.getG());
            }
            else if (x509EncodedKeySpecClass.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
            else
            {
                throw new InvalidKeySpecException(
                              "Inappropriate key specification");
            }
        }
        else if (key instanceof KCDSAPrivateKey)
        {
            // The same matching rule as the public branch applies. A private key is exported only
            // as KCDSAPrivateKeySpec or PKCS8EncodedKeySpec.
            if (kcdsaPrivateKeySpecClass.isAssignableFrom(keySpec))
            {
                KCDSAPrivateKey privkey = (KCDSAPrivateKey) key;
                KCDSAParams params = privkey.getParams();

                // The spec carries Y as well as X, so engineGeneratePrivate can rebuild the key
                // with both.
                return new KCDSAPrivateKeySpec(privkey.getX(), privkey.getY(),
                             params.getP(), params.getQ(), params.getG());
            }
            else if (pkcs8EncodedKeySpecClass.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
            else
            {
                throw new InvalidKeySpecException(
                              "Inappropriate key specification");
            }
        }
        else
        {
            throw new InvalidKeySpecException(
                          "Inappropriate key specification");
        }
    }

    /**
     * Translates a key of algorithm KCDSA from any other key factory
     * to one of this key factory.  If the <CODE>key</CODE> supplied
     * is from a different key factory but using the KCDSA algorithm,
     * this conversion can be performed.  Otherwise, an exception
     * will be thrown.
     *
     * @param key the key to translate.
     *
     * @return the translated key.
     *
     * @exception InvalidKeyException
     *              if the conversion cannot be performed.
     */
    protected Key engineTranslateKey(Key key) throws InvalidKeyException
    {
        // This method may throw only InvalidKeyException, so InvalidKeySpecException from the spec
        // round trip is rewrapped.
        try
        {
            if (key instanceof KCDSAPublicKey)
            {
                // A key made by this provider is returned as the same object, not rebuilt.
                if (key instanceof KCDSAPublicKeyImpl)
                {
                    return key;
                }
                else
                {
                    // A foreign KCDSA key is rebuilt through its component spec. Asking for
                    // exactly kcdsaPublicKeySpecClass is what makes this cast hold.
                    KCDSAPublicKeySpec keySpec =
                                  (KCDSAPublicKeySpec) engineGetKeySpec(key,
                                  kcdsaPublicKeySpecClass);

                    return engineGeneratePublic(keySpec);
                }
            }
            else if (key instanceof KCDSAPrivateKey)
            {
                if (key instanceof KCDSAPrivateKeyImpl)
                {
                    return key;
                }
                else
                {
                    KCDSAPrivateKeySpec keySpec =
                                  (KCDSAPrivateKeySpec) engineGetKeySpec(key,
                                  kcdsaPrivateKeySpecClass);

                    return engineGeneratePrivate(keySpec);
                }
            }
            else
            {
                // This also covers null.
                throw new InvalidKeyException("Wrong algorithm type");
            }
        }
        catch (InvalidKeySpecException ex)
        {
            throw new InvalidKeyException("Cannot translate key: " +
                          ex.getMessage());
        }
    }
}
