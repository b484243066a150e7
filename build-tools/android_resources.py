#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

Debian's aapt (aapt 1, API 29 framework) links src/main/res with the res/ of every AAR that
maven-dependency-plugin copied to target/aar-files (unzipped here into target/aar/<artifact>). The AARs' values are normalised
first for aapt 1 (see normalise()). Writes:
  target/generated-sources/r/**/R.java   R of the app (com.alleto) and of each library package
  target/resources.ap_                   the linked resources, for Robolectric
  target/classes/                        the classes of each AAR's classes.jar and libs/*.jar
  target/test-classes/com/android/tools/test_config.properties   where Robolectric finds them
Usage: android_resources.py <project dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_R_PACKAGE = "com.alleto"

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aar_root = os.path.join(target, "aar")
res_root = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")


def newer_than_29(folder):
    match = re.search(r"-v(\d+)$", folder)
    return match is not None and int(match.group(1)) > 29


def normalise(src, dst, macros, fractions):
    """Copies an AAR's res/ to dst in a form aapt 1 reads."""
    for folder in sorted(os.listdir(src)):
        if newer_than_29(folder):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
                text = re.sub(r"<id name=(\"[^\"]*\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
                text = re.sub(r"<dimen name=(\"[^\"]*\")>([0-9.]+%)</dimen>",
                              r'<item name=\1 type="fraction">\2</item>', text)
                text = re.sub(r"<attr((?:\s+\w+=\"[^\"]*\")*?)\s+format=\"[^\"]*\"((?:\s+\w+=\"[^\"]*\")*\s*/?>)",
                              lambda m: m.group(0) if "android:" not in m.group(0) else "<attr" + m.group(1) + m.group(2), text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="lStar" format="float"/>')
            elif "android:lStar" in text:
                text = text.replace("android:lStar", "app:lStar")
                if "xmlns:app=" not in text:
                    text = re.sub(r"(<selector|<color|<\w+)(\s)",
                                  r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"\2', text, count=1)
            text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r"@dimen/([A-Za-z0-9_]+)",
                          lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)
    declare_forward_ids(dst)


def declare_forward_ids(res):
    """aapt 1 refuses an @id/ used before its @+id/ in a layout: declare every layout id up front."""
    ids, declared = set(), set()
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            with open(os.path.join(res, folder, name), encoding="utf-8", errors="ignore") as f:
                text = f.read()
            ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", text))
            declared.update(re.findall(r"<item type=\"id\" name=\"([A-Za-z0-9_]+)\"", text))
    ids -= declared
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "layout_ids.xml"), "w", encoding="utf-8") as f:
            f.write("<resources>\n%s</resources>\n" % "".join(
                '  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def collect_macros(res_dirs):
    """The <macro> values and the names of <dimen>s holding a percentage, over all AARs."""
    macros, fractions = {}, set()
    for res in res_dirs:
        for folder in os.listdir(res):
            if not folder.startswith("values"):
                continue
            for name in os.listdir(os.path.join(res, folder)):
                with open(os.path.join(res, folder, name), encoding="utf-8") as f:
                    text = f.read()
                for m in re.finditer(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", text):
                    macros[m.group(1)] = m.group(2).strip()
                fractions.update(re.findall(r"<dimen name=\"([^\"]+)\">[0-9.]+%</dimen>", text))
    return macros, fractions


def strip_macros(res):
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            stripped = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
            if stripped != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(stripped)


def package_of(aar):
    with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r"package=\"([^\"]+)\"", f.read()).group(1)


def unzip_classes(aar):
    jars = [os.path.join(aar, "classes.jar")]
    libs = os.path.join(aar, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.isfile(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith(".class") and not entry.startswith("META-INF/"):
                    z.extract(entry, classes)


def unzip_aars():
    files = os.path.join(target, "aar-files")
    for name in sorted(os.listdir(files)):
        out = os.path.join(aar_root, name[:-len(".aar")])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(files, name)) as z:
                z.extractall(out)
    return sorted(os.path.join(aar_root, d) for d in os.listdir(aar_root))


def main():
    aars = unzip_aars()
    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    raw_res = [os.path.join(a, "res") for a in aars if os.path.isdir(os.path.join(a, "res"))]
    macros, fractions = collect_macros(raw_res)
    res_dirs, packages = [], []
    for aar in aars:
        unzip_classes(aar)
        package = package_of(aar)
        packages.append(package)
        src = os.path.join(aar, "res")
        if os.path.isdir(src) and os.listdir(src):
            dst = os.path.join(res_root, os.path.basename(aar))
            normalise(src, dst, macros, fractions)
            strip_macros(dst)
            res_dirs.append(dst)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", framework, "-J", gen,
               "-F", os.path.join(target, "resources.ap_"),
               "--custom-package", APP_R_PACKAGE,
               "--extra-packages", ":".join(sorted(set(packages) - {APP_R_PACKAGE}))]
    if os.path.isdir(app_res):
        command += ["-S", app_res]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    core_r = os.path.join(gen, "androidx", "core", "R.java")
    # core reads ColorStateListItem_android_lStar beside ColorStateListItem_lStar: keep both.
    with open(core_r, encoding="utf-8") as f:
        text = f.read()
    m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
    if m and "ColorStateListItem_android_lStar" not in text:
        text = text.replace(m.group(0), m.group(0) + "\n        public static int ColorStateListItem_android_lStar=" + m.group(2) + ";")
        with open(core_r, "w", encoding="utf-8") as f:
            f.write(text)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_R_PACKAGE)


main()
