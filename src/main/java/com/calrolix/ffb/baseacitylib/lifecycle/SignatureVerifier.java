/*
 * Computes the SHA-1 fingerprint of the app's own signing certificate as colon-separated uppercase
 * hex pairs, such as 0A:FF:..., using the package manager, an X.509 certificate factory and a
 * message digest. The constructor computes it once into cachedSignature, and getSignatureSha1
 * recomputes it on each call. Only the first signature is read.
 */
package com.calrolix.ffb.baseacitylib.lifecycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {

	private String cachedSignature 	= null;
	private Context context 		= null;
	private String pendingSignature	= null;

	public SignatureVerifier(Context context)
	{
		this.context = context;
		this.cachedSignature = getSignatureSha1();
	}

	private static String toHex(final byte[] bytes) {

		StringBuilder sb = new StringBuilder(bytes.length * 2);
		int i = 0;

		while (i < bytes.length) {

			// Bytes are signed, so a negative one widens to eight hex digits and a value below 16
			// gives only one.
			String hex = Integer.toHexString(bytes[i]);
			final int length = hex.length();

			if (length == 1) {
				hex = "0" + hex;
			}

			// Keeps the last two digits: -128 gives ffffff80 and becomes 80, while 10 gives a,
			// which the branch above pads to 0a and which is appended as 0A.
			if (length > 2) {
				hex = hex.substring(length -1 - 1, length);
			}

			sb.append(hex.toUpperCase());

			// A colon goes between pairs only, never after the last one.
			if (i < bytes.length - 1) {

				sb.append((':'));
			}
			i++;
		}
		return sb.toString();
	}

	public  String getSignatureSha1() {

		PackageManager pmanager 	= context.getPackageManager();
		String pack_name			= context.getPackageName();
		PackageInfo packinfo 		= null;

		try {
			packinfo = pmanager.getPackageInfo(pack_name,
				PackageManager.GET_SIGNATURES);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Signature[] signatures = packinfo.signatures;
		byte[] cert = signatures[0].toByteArray();

		// input stream
		InputStream input = new ByteArrayInputStream(cert);

		// Certificate Factory
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// certificate
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null if the digest step throws, and that null is then returned.
		String hexString = null;
		try {
			// Message Digest
			MessageDigest md = MessageDigest.getInstance("SHA1");

			// SHA1 digest of the certificate
			byte[] publicKey = md.digest(c.getEncoded());

			// byte[] ===> string
			hexString = toHex(publicKey);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}

		return hexString;
	}
}
