/*
 * Holds optional notices for four payment channels and flattens them into string lists. getNotices
 * and getUrls both walk the channels in the fixed order alipay, weixin, jd, baifubao and skip any
 * channel that is null or has a null note. getUrl(index) reads from getUrls. getNotices also drops
 * notes that are blank after trimming, but getUrls keeps those channels.
 */
package com.brisatix.rennevel.data.model;

import androidx.annotation.NonNull;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;

import javax.annotation.Nullable;

@Data
@Accessors(chain = true)
public class PaywayNotice {

    public Notice alipay;
    public Notice weixin;
    public Notice jd;
    public Notice baifubao;

    /**
     * Example: with alipay note " " and weixin note "Pay", the result is ["Pay"].
     */
    public List<String> getNotices() {
        // FluentIterable.of accepts null elements, so missing channels reach the first filter
        // instead of failing here.
        return FluentIterable.of(alipay, new Notice[]{weixin, jd, baifubao})
                .filter(new Predicate<Notice>() {
                    @Override
                    public boolean apply(@Nullable Notice input) {
                        return input != null && input.getNote() != null;
                    }
                })
                .transform(new Function<Notice, String>() {
                    @Nullable
                    @Override
                    public String apply(@NonNull Notice input) {
                        return input.getNote();
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean apply(@NonNull String input) {
                        // The note is non-null at this point because the first filter already
                        // removed null notes, so trim cannot throw.
                        return !Strings.isNullOrEmpty(input.trim());
                    }
                })
                .toList();
    }

    /**
     * Channels are selected by their note, not their url, and a null url becomes "".
     */
    public List<String> getUrls() {
        return FluentIterable.of(alipay, new Notice[]{weixin, jd, baifubao})
                .filter(new Predicate<Notice>() {
                    @Override
                    public boolean apply(@Nullable Notice input) {
                        return input != null && input.getNote() != null;
                    }
                })
                .transform(new Function<Notice, String>() {
                    @Nullable
                    @Override
                    public String apply(@NonNull Notice input) {
                        String url = input.getUrl();
                        return url == null ? "" : url;
                    }
                })
                .toList();
    }

    @NonNull
    public String getUrl(int index) {
        // The list is rebuilt on every call, and an index outside its size throws
        // IndexOutOfBoundsException.
        List<String> data = getUrls();
        //noinspection ConstantConditions
        return data.get(index);
    }


    /**
     * The redirect flag is carried but not read anywhere in this class.
     */
    @Data
    @Accessors(chain = true)
    public static class Notice {

        public String note;
        public boolean redirect;
        public String url;
    }
}
