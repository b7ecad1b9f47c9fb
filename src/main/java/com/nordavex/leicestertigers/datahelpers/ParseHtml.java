/*
 * Downloads the ad markup from the given URL, reads the adrev_content.html asset as a template,
 * and puts the markup in place of every "%@" in it. Each IOException is only printed, so a failed
 * download leaves whatever lines were read before the failure, possibly none. A failed asset read
 * returns the raw markup without the template. replaceString does the substitution with plain
 * indexOf, not regular expressions.
 */
package com.nordavex.leicestertigers.datahelpers;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Builds the ad block: the markup fetched from the ad service, put into the asset template.
 */
public class ParseHtml {

    public static String getHtml(String url, Context context) {
        final HttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpRequest = new HttpGet(url);
        final StringBuilder stringBuilder = new StringBuilder();

        try {
            HttpResponse response = httpClient.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));

            String line;
            // readLine drops line terminators, so the lines are joined with no breaks between
            // them.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            content.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String html = stringBuilder.toString();

        String template = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("adrev_content.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Decoded with the platform's default charset.
            template = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // the asset is a template whose "%@" placeholder receives the downloaded markup
        if (template != null) {
            html = replaceString(template, "%@", html);
        }

        return html;
    }

    public static String replaceString(String aSearch, String aFind, String aReplace) {
        String result = aSearch;
        // Null or empty input comes back unchanged.
        if (result == null || result.length() <= 0) return result;

        int start = 0;
        int foundStart;

        while ((foundStart = result.indexOf(aFind, start)) != -1) {
            result = result.substring(0, foundStart) + aReplace + result.substring(foundStart + aFind.length());
            // The search resumes after the inserted text, so a replacement containing the search
            // string is not rescanned: replacing "%@" with "a%@b" in "x%@y" gives "xa%@by", and
            // the next search starts at 5 and finds nothing.
            start = foundStart + aReplace.length();
        }

        return result;
    }
}
