/*
 * Checks that data was signed with the key matching a Base64-encoded X.509 RSA public key, using
 * SHA1withRSA over the data's default-charset bytes. isSignatureValid rejects null data or an
 * empty signature before it decodes anything. A key that fails to decode surfaces as an unchecked
 * exception, while any problem during verification only yields false.
 */
package com.rentevo.iab.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier 
{
    private static final String SEPARATOR = " ";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static boolean isSignatureValid(String s, String s1, String s2)
    {
        // The parameters are key, data and signature, in that order. Because of short-circuiting,
        // the key is decoded, and can throw, only when both data and signature are present.
        return s1 != null && !TextUtils.isEmpty(s2) && verifySignature(decodePublicKey(s), s1, s2);
    }

    private static PublicKey decodePublicKey(String s)
    {
        try
        {
            byte abyte0[] = Base64.decode(s, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(abyte0));
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception)
        {
            // A missing RSA provider becomes a RuntimeException. A bad key spec or bad Base64
            // becomes an IllegalArgumentException, so each case is unchecked.
            throw new RuntimeException(nosuchalgorithmexception);
        }
        catch(InvalidKeySpecException invalidkeyspecexception)
        {
            throw new IllegalArgumentException(invalidkeyspecexception);
        }
        catch(IllegalArgumentException base64decoderexception)
        {
            throw new IllegalArgumentException(base64decoderexception);
        }
    }

    private static boolean verifySignature(PublicKey publickey, String data, String s)
    {
        boolean flag = false;
        try
        {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publickey);
            // getBytes uses the platform default charset, so the data must have been signed over
            // the same byte encoding.
            signature.update(data.getBytes());
            // A signature that does not match, or one that fails to decode, leaves flag false.
            // Each caught exception also falls through to return false.
            if(signature.verify(Base64.decode(s, Base64.DEFAULT)))
                flag = true;
            else
                return flag ;
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception) { }
        catch(InvalidKeyException invalidkeyexception) { }
        catch(SignatureException signatureexception) {}
        catch(IllegalArgumentException base64decoderexception) { }
        
        return flag;
    }


}
