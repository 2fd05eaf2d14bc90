// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of ResultMapper that were removed from it because they cannot compile, kept verbatim and in their order.

import db.JsonMap;

import extractor.Template;

import media.Thumbnail;

            case 1:
                JsonMap thumb = (JsonMap) input;
                String thumbUrl = thumb.getString("path", null);
                String thumbResolved = StringUtil.concat(arg, thumbUrl);
                int thumbHeight = thumb.getInt("width", -1);
                return new Thumbnail(-1, thumbResolved, thumbHeight, 4);

            case 3:
                Template thumbTemplate = (Template) input;
                // arg is a format pattern with one placeholder for the template url. For example,
                // "%s_large" with url "a" gives "a_large".
                String formatted = String.format(arg, thumbTemplate.url);
                int thumbWidth = thumbTemplate.width;
                int thumbHeight3 = thumbTemplate.height;
                int thumbScale = thumbTemplate.scale;
                return new Thumbnail(thumbWidth, formatted, thumbHeight3, thumbScale);

            case 5:
                return ((JsonMap) input).getObject(arg);

            case 9:
                Template thumbTemplate2 = (Template) input;
                String originalUrl = thumbTemplate2.url;
                // Unlike kind 3, arg is not a pattern. It goes before the url in
                // StringUtil.concat.
                String resolved = StringUtil.concat(arg, originalUrl);
                int thumbWidth2 = thumbTemplate2.width;
                int thumbHeight5 = thumbTemplate2.height;
                int thumbScale2 = thumbTemplate2.scale;
                return new Thumbnail(thumbWidth2, resolved, thumbHeight5, thumbScale2);

                JsonMap map = (JsonMap) input;
                // Reads "url" from the object stored under key arg, with "" when "url" is absent.
                JsonMap m = (JsonMap) map.getObject(arg);
                return m.getString("url", "");
