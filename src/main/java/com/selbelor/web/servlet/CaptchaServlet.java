/*
 * Draws a captcha on each GET: it picks four characters, stores them in the session, then paints
 * them over random light lines into a 100 by 36 PNG written to the response. Each request replaces
 * the stored code, so only the newest image matches.
 */
package com.selbelor.web.servlet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The login captcha: a PNG with four random characters, which are kept in the session attribute
 * "rand" that AccountService.login compares with identifyCode.
 */
public class CaptchaServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * 32 characters, without I, O, 0 or 1; four draws give 32^4 = 1,048,576 possible codes.
	 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	/**
	 * One generator shared by every request this servlet instance serves, used for the code, the
	 * noise lines and the colours.
	 */
	private final Random random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// Stored before any drawing, so the session holds the code even if writing the image then
		// fails.
		request.getSession().setAttribute("rand", code.toString());

		BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 36);
		// Twelve noise lines with each colour channel from 160 to 239 (nextInt(80) gives 0 to 79),
		// lighter than the text.
		for (int i = 0; i < 12; i++) {
			g.setColor(new Color(160 + random.nextInt(80), 160 + random.nextInt(80), 160 + random.nextInt(80)));
			g.drawLine(random.nextInt(100), random.nextInt(36), random.nextInt(100), random.nextInt(36));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		for (int i = 0; i < code.length(); i++) {
			// Text channels run from 0 to 109, dark against the white ground; the characters sit
			// at x = 8, 30, 52 and 74 on baseline 27.
			g.setColor(new Color(random.nextInt(110), random.nextInt(110), random.nextInt(110)));
			g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 27);
		}
		g.dispose();

		response.setContentType("image/png");
		// no-store keeps a browser from reusing an old image whose code the session no longer
		// holds.
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(image, "png", response.getOutputStream());
	}
}
