#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

Maven copies the AARs and the apklib to target/aars/{main,test}. This script unpacks each main
AAR's classes onto target/classes and each test AAR's onto target/test-classes, ports the apklib's
Java sources to AndroidX, links src/main/res with every library's res through Debian's aapt into
target/resources.ap_ and R.java (the app's R, and each library package's R cut to the symbols in its
R.txt), and writes the test config through which Robolectric finds the manifest and resources.

usage: android.py <project dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile
from pathlib import Path

PACKAGE = "com.rensatra.knatree"
base = Path(sys.argv[1]).resolve()
framework = sys.argv[2]
target = base / "target"
aars = target / "aars"
unpacked = aars / "unpacked"
classes = target / "classes"
test_classes = target / "test-classes"
r_out = target / "generated-sources" / "r"
apklib_out = target / "generated-sources" / "apklib"
manifest = base / "src" / "main" / "AndroidManifest.xml"
# The apklib's classes that the app uses; its other indicators need the old support library.
APKLIB_CLASSES = {"CirclePageIndicator", "PageIndicator"}


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n.startswith("META-INF/"):
                continue
            out = dest / n
            out.parent.mkdir(parents=True, exist_ok=True)
            out.write_bytes(z.read(n))


def unpack_aar(aar, dest_classes, scope):
    """Unzips one AAR beside the others and its jars onto dest_classes; returns its folder."""
    folder = unpacked / scope / aar.stem
    if folder.exists():
        shutil.rmtree(folder)
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    for jar in [folder / "classes.jar", *sorted((folder / "libs").glob("*.jar"))]:
        if jar.exists():
            unpack_jar(jar, dest_classes)
    return folder


def fix_res(res):
    """Rewrites the aapt2-era XML that aapt 1 refuses, in the unpacked copy only."""
    for values in res.glob("values*/*.xml"):
        text = values.read_text(encoding="utf-8")
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
        fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", fixed)
        if fixed != text:
            values.write_text(fixed, encoding="utf-8")
    # Layouts that name @id/x before declaring @+id/x: declare every such id up front.
    ids = set()
    for layout in res.glob("layout*/*.xml"):
        ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', layout.read_text(encoding="utf-8")))
    if ids:
        (res / "values").mkdir(exist_ok=True)
        items = "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids))
        (res / "values" / "zz_declared_ids.xml").write_text(
            f'<?xml version="1.0" encoding="utf-8"?>\n<resources>\n{items}</resources>\n')


def aar_package(folder):
    m = re.search(r'package="([^"]+)"', (folder / "AndroidManifest.xml").read_text(encoding="utf-8"))
    return m.group(1)


def port_apklib(apklib):
    """The apklib's used sources, on the support ViewPager, moved to AndroidX; returns its folder."""
    folder = unpacked / apklib.stem
    if folder.exists():
        shutil.rmtree(folder)
    with zipfile.ZipFile(apklib) as z:
        z.extractall(folder)
    for src in (folder / "src").rglob("*.java"):
        if src.stem not in APKLIB_CLASSES:
            continue
        text = src.read_text(encoding="utf-8")
        text = text.replace("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager")
        text = text.replace("android.support.v4.view.", "androidx.core.view.")
        out = apklib_out / src.relative_to(folder / "src")
        out.parent.mkdir(parents=True, exist_ok=True)
        out.write_text(text, encoding="utf-8")
    return folder


def read_symbols(path):
    """R.txt lines as {(type, name): (java type, value)}."""
    symbols = {}
    for line in path.read_text(encoding="utf-8").splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, wanted, values):
    """R.java for a library package: the symbols that it names, with the app's linked values."""
    types = {}
    for key in wanted:
        if key in values:
            types.setdefault(key[0], []).append(key[1])
    lines = [f"package {package};", "", "public final class R {"]
    for t in sorted(types):
        lines.append(f"  public static final class {t} {{")
        for name in sorted(types[t]):
            jtype, value = values[(t, name)]
            if jtype == "int[]":
                value = value.strip()
            lines.append(f"    public static final {jtype} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    out = r_out / package.replace(".", "/") / "R.java"
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_text("\n".join(lines) + "\n", encoding="utf-8")


def main():
    for d in (r_out, apklib_out):
        if d.exists():
            shutil.rmtree(d)
    for d in (classes, test_classes, r_out, apklib_out, unpacked):
        d.mkdir(parents=True, exist_ok=True)
    res_dirs = []
    r_txts = {}  # package -> its R.txt files, or None for all symbols
    for aar in sorted((aars / "main").glob("*.aar")):
        folder = unpack_aar(aar, classes, "main")
        res = folder / "res"
        if res.is_dir() and any(res.iterdir()):
            fix_res(res)
            res_dirs.append(res)
        r_txt = folder / "R.txt"
        if r_txt.exists() and r_txt.stat().st_size:
            r_txts.setdefault(aar_package(folder), []).append(r_txt)
    for apklib in sorted((aars / "main").glob("*.apklib")):
        folder = port_apklib(apklib)
        res_dirs.append(folder / "res")
        r_txts[aar_package(folder)] = None
    for aar in sorted((aars / "test").glob("*.aar")):
        unpack_aar(aar, test_classes, "test")

    gen = target / "aapt"
    if gen.exists():
        shutil.rmtree(gen)
    gen.mkdir(parents=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", str(manifest), "-I", framework,
           "-S", str(base / "src" / "main" / "res")]
    for res in res_dirs:
        cmd += ["-S", str(res)]
    assets = base / "src" / "main" / "assets"
    if assets.is_dir():
        cmd += ["-A", str(assets)]
    cmd += ["--custom-package", PACKAGE, "-J", str(gen), "--output-text-symbols", str(gen),
            "-F", str(target / "resources.ap_")]
    subprocess.run(cmd, check=True)

    app_r = r_out / PACKAGE.replace(".", "/") / "R.java"
    app_r.parent.mkdir(parents=True, exist_ok=True)
    shutil.copy(gen / PACKAGE.replace(".", "/") / "R.java", app_r)
    values = read_symbols(gen / "R.txt")
    for package, files in r_txts.items():
        if package != PACKAGE:
            write_r(package, values if files is None else set().union(*map(read_symbols, files)), values)

    config = test_classes / "com" / "android" / "tools" / "test_config.properties"
    config.parent.mkdir(parents=True, exist_ok=True)
    config.write_text(f"android_merged_manifest={manifest}\n"
                      f"android_resource_apk={target / 'resources.ap_'}\n"
                      f"android_custom_package={PACKAGE}\n")


main()
