// Stand-in for the okhttputils library (com.zhy): POST builder for form or multipart bodies, built on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String url;
    private Object tag;
    private int id;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            // Entries are merged into those already added, so a key given twice keeps the later
            // value; in okhttputils, params(map) replaces the whole parameter map instead,
            // dropping anything added before it.
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FilePart(name, fileName, file));
        return this;
    }

    /** Adds every file under the part name {@code key}; each map key is the file name sent. */
    public PostFormBuilder files(String key, Map<String, File> files) {
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                this.files.add(new FilePart(key, entry.getKey(), entry.getValue()));
            }
        }
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.post(files.isEmpty() ? formBody() : multipartBody());
        return new RequestCall(builder.build(), id);
    }

    private RequestBody formBody() {
        FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null) {
                form.add(param.getKey(), valueOf(param.getValue()));
            }
        }
        return form.build();
    }

    private RequestBody multipartBody() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null) {
                multipart.addFormDataPart(param.getKey(), valueOf(param.getValue()));
            }
        }
        for (FilePart part : files) {
            multipart.addFormDataPart(part.name, part.fileName,
                    RequestBody.create(guessMediaType(part.fileName), part.file));
        }
        return multipart.build();
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.guessContentTypeFromName(fileName);
        } catch (RuntimeException ignored) {
            // odd characters in the name: fall back below
        }
        MediaType mediaType = type != null ? MediaType.parse(type) : null;
        return mediaType != null ? mediaType : OCTET_STREAM;
    }

    private static final class FilePart {
        final String name;
        final String fileName;
        final File file;

        FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
