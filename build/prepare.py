#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts each AAR's classes into target/classes, rewrites the
AARs' resources for Debian's aapt v1, links them with the app's res/ into R.java and a resource apk, and
writes the test_config.properties through which Robolectric finds that apk."""
import os, re, shutil, subprocess, sys, zipfile

TARGET = "target"
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
RES = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, z):
    for name in z.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with z.open(name) as f, zipfile.ZipFile(f) as jar:
                for entry in jar.namelist():
                    if entry.startswith("META-INF/") and not entry.startswith("META-INF/services/"):
                        continue
                    if not entry.endswith("/"):
                        jar.extract(entry, CLASSES)


def api_level(folder):
    m = re.search(r"-v(\d+)", folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, macros):
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>\s*", "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<dimen name=(\"[^\"]+\")>([-\d.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
    text = re.sub(r"\s*<item name=\"android:lStar\">[^<]*</item>", "", text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = a.group(1)
            if name.startswith("android:"):
                if name in seen:
                    return ""
                seen.add(name)
                return '<attr name="%s"/>' % name
            return a.group(0)
        return re.sub(r"<attr\b[^>]*?name=\"([^\"]+)\"[^>]*/>", attr, m.group(0))
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack_res(aar, z, pkgs):
    manifest = z.read("AndroidManifest.xml").decode("utf-8")
    pkg = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
    names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
    if not names:
        return None
    pkgs.append(pkg)
    out = os.path.join(RES, os.path.basename(aar)[:-4])
    macros = {}
    for n in names:
        if n.startswith("res/values") and n.endswith(".xml"):
            for name, value in re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", z.read(n).decode("utf-8")):
                macros[name] = value
    for n in names:
        folder = n.split("/")[1]
        if api_level(folder) >= 30:
            continue
        data = z.read(n)
        if n.endswith(".xml"):
            text = data.decode("utf-8")
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = re.sub(r"\s*android:lStar=\"[^\"]*\"", "", text)
                for name, value in macros.items():
                    text = text.replace("@macro/" + name, value)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
            data = text.encode("utf-8")
        path = os.path.join(out, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
    return os.path.join(out, "res")


def main():
    stamp = os.path.join(TARGET, "aars.done")
    aars = sorted(os.path.join(AARS, a) for a in os.listdir(AARS) if a.endswith(".aar"))
    pkgs, res_dirs = [], []
    fresh = not os.path.exists(stamp)
    if fresh:
        shutil.rmtree(RES, ignore_errors=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            if fresh:
                unpack_classes(aar, z)
                res = unpack_res(aar, z, pkgs)
            else:
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                res = os.path.join(RES, os.path.basename(aar)[:-4], "res")
                if os.path.isdir(res):
                    pkgs.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
                else:
                    res = None
            if res:
                res_dirs.append(res)
    compat = os.path.join(RES, "_compat", "res", "values")
    os.makedirs(compat, exist_ok=True)
    with open(os.path.join(compat, "attrs.xml"), "w") as f:
        f.write('<resources><attr name="android_lStar" format="float"/></resources>\n')
    res_dirs.append(os.path.dirname(compat))
    open(stamp, "w").close()
    os.makedirs(GEN, exist_ok=True)
    extra = sorted(set(pkgs + ["com.p2p"]))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = "src/main/assets"
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", GEN, "-F", APK, "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    config = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.abspath(APK))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_custom_package=com.tornerix.vodplus\n")


if __name__ == "__main__":
    sys.exit(main())
