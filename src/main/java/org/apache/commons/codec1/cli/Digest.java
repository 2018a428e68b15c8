/*
 * Command-line hashing tool: the first argument names an algorithm and the remaining arguments are
 * inputs. run resolves that algorithm, or for "ALL" or "*" loops over each MessageDigestAlgorithms
 * name the runtime supports. It hashes standard input when there are no inputs; otherwise it
 * treats each input as a file, as the regular files directly inside a directory, or as text bytes.
 * Each result prints as hex, prefixed by the algorithm name in ALL mode and followed by the file
 * name when there is one.
 */
package org.apache.commons.codec1.cli;

import support.util.StringBuilderUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.MessageDigestAlgorithms;

public class Digest {

	public final String algorithm;
	public final String[] inputs;
	public final String[] args;

	private void run() throws IOException {
		if (this.algorithm.equalsIgnoreCase("ALL") || this.algorithm.equals("*")) {
			run(MessageDigestAlgorithms.values());
		} else {
			MessageDigest messageDigest = null;
			try {
				// The name is tried as typed first; on failure it is upper-cased with Locale.ROOT
				// and passed to DigestUtils.getDigest, which throws if the name is still unknown.
				messageDigest = MessageDigest.getInstance(algorithm);
			} catch (final Exception ignore) {
			}
			run("", messageDigest != null ? messageDigest
					: DigestUtils.getDigest(this.algorithm.toUpperCase(Locale.ROOT)));
		}
	}

	private void run(final String prefix, final MessageDigest digest) throws IOException {
		if (this.inputs == null) {
			println(prefix, DigestUtils.updateDigest(digest, System.in).digest(), null);
		} else {
			for (final String input : this.inputs) {
				final File file = new File(input);
				// A file or directory of that name takes precedence, so an argument like "abc" is
				// hashed as text only when no such path exists.
				if (file.isFile()) {
					// digest() resets the MessageDigest, which lets the same instance be reused
					// for the next input.
					println(prefix, DigestUtils.updateDigest(digest, file).digest(), input);
				} else if (file.isDirectory()) {
					// Treat the input as a directory name
					final File[] listFiles = file.listFiles();
					if (listFiles != null) {
						run(prefix, digest, listFiles);
					}
				} else {
					// Treat the input as data
					println(prefix, digest.digest(input.getBytes(Charset.defaultCharset())), null);
				}
			}
		}
	}

	private void run(final String prefix, final MessageDigest digest, final File[] listFiles) throws IOException {
		for (final File listFile : listFiles) {
			// Only one level deep: subdirectories are skipped, not walked.
			if (listFile.isFile()) {
				println(prefix, DigestUtils.updateDigest(digest, listFile).digest(), listFile.getName());
			}
		}

	}

	private void run(final String[] algorithms) throws IOException {
		for (final String algo : algorithms) {
			if (DigestUtils.isAvailable(algo)) {
				run(algo + " ", DigestUtils.getDigest(algo));
			}
		}
	}

	/**
	 * Constructs a new instance.
	 *
	 * @param args Hashing algorithm followed by file/directory names.
	 */
	public Digest(final String[] args) {
		if (args == null) {
			throw new IllegalArgumentException("args");
		}
		if (args.length == 0) {
			throw new IllegalArgumentException(
					String.format("Usage: java %s [algorithm] [FILE|DIRECTORY|string] ...", Digest.class.getName()));
		}
		this.args = args;
		this.algorithm = args[0];
		// With only the algorithm, inputs stays null and run reads standard input; args
		// {"SHA-256","a.txt"} gives inputs {"a.txt"}.
		if (args.length <= 1) {
			this.inputs = null;
		} else {
			this.inputs = new String[args.length - 1];
			System.arraycopy(args, 1, this.inputs, 0, this.inputs.length);
		}
	}

	/**
	 * Main entry-point.
	 *
	 * @param args Command-line arguments.
	 * @throws IOException Thrown when file I/O goes awry.
	 */
	public static void main(final String[] args) throws IOException {
		new Digest(args).run();
	}

	private void println(final String prefix, final byte[] digest) {
		println(prefix, digest, null);
	}

	private void println(final String prefix, final byte[] digest, final String name) {
		System.out.println(StringBuilderUtil.newBuilder(prefix)
				.append(Hex.encodeHexString(digest))
				.append(name != null ? "  " + name : "")
				.toString());
	}

	private void run(final String prefix, final String digestAlgorithm) throws IOException {
		run(prefix, DigestUtils.getDigest(digestAlgorithm));
	}

	@Override
	public String toString() {
		return String.format("%s %s", super.toString(), Arrays.toString(this.args));
	}
}
