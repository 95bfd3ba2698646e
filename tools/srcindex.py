#!/usr/bin/env python3
"""Index of src/main/java: each file's package, top-level declarations and references (imports and
same-package names), for tools/fixpoint.py (which files fall out when a file they name is left out)."""
import os, re

SRC = 'src/main/java'
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMPORT = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+?)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
JAVA_DECL = re.compile(r'^(?:(?:public|final|abstract|sealed|non-sealed|strictfp)\s+)*'
                       r'(?:class|interface|enum|@interface|record)\s+([\w$]+)', re.M)
KT_DECL = re.compile(r'^(?:@\w+(?:\([^)]*\))?\s+)*((?:(?:public|internal|private|protected|final|open|abstract|sealed|data|'
                     r'enum|annotation|inline|value|inner|const|lateinit|suspend|infix|operator|tailrec|external|expect|actual|fun)\s+)*)'
                     r'(class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*(?:<[^>]*>[^>]*)*>\s*)?'
                     r'(?:[\w.]+(?:<[^>]*(?:<[^>]*>[^>]*)*>)?\??\.)?`?([\w$]+)', re.M)
WORD = re.compile(r'\b[A-Za-z_]\w*\b')
QUALIFIED = re.compile(r'(\.\s*)?\b([A-Za-z_]\w*)\b')
STRING = re.compile(r'"(?:\\.|[^"\\\n])*"')
TEMPLATE = re.compile(r'\$\{([^}]*)\}|\$(\w+)')
COMMENT = re.compile(r'/\*.*?\*/|//[^\n]*', re.S)


class File:
    __slots__ = ('path', 'pkg', 'decls', 'imports', 'wild', 'words', 'bare', 'own')


def parse(path):
    with open(path, encoding='utf-8', errors='replace') as fh:
        text = fh.read()
    f = File()
    f.path = path
    m = PKG.search(text)
    f.pkg = m.group(1) if m else ''
    f.decls = set()
    if path.endswith('.java'):
        f.decls.update(JAVA_DECL.findall(text))
    else:
        for mods, kind, name in KT_DECL.findall(text):
            if 'private' not in mods.split():
                f.decls.add(name)
    f.imports, f.wild = set(), set()
    for name, star in IMPORT.findall(text):
        (f.wild if star else f.imports).add(name)
    # a word inside a string literal names nothing (log texts); a Kotlin template's $name / ${...} does
    body = COMMENT.sub(' ', STRING.sub(lambda m: ' '.join(a or b for a, b in TEMPLATE.findall(m.group(0))) or '""', text))
    f.words = set(WORD.findall(body))
    # words not reached through a receiver (`x.setEnable` is a member, not the package's top-level setEnable)
    f.bare = {m.group(2) for m in QUALIFIED.finditer(body) if not m.group(1)}
    # classes the file declares itself, nested ones too: they shadow a same-package class of the same name
    f.own = set(re.findall(r'\b(?:class|interface|enum|object)\s+([A-Z]\w*)', body))
    return f


def index(root='.'):
    files = {}
    base = os.path.join(root, SRC)
    for d, _, names in os.walk(base):
        for n in names:
            if n.endswith(('.kt', '.java')):
                p = os.path.join(d, n)
                files[os.path.relpath(p, root)] = parse(p)
    return files


def declarers(files):
    """FQN -> set of paths declaring it"""
    out = {}
    for p, f in files.items():
        for d in f.decls:
            out.setdefault(f.pkg + '.' + d if f.pkg else d, set()).add(p)
    return out


def fall_out(files, active, gone):
    """Paths of active files that name a declaration all of whose declaring files are gone (transitively)."""
    decl = declarers(files)
    by_pkg = {}
    for fq in decl:
        pkg, _, name = fq.rpartition('.')
        by_pkg.setdefault(pkg, {})[name] = fq
    gone = set(gone)
    changed = True
    while changed:
        changed = False
        lost = {fq for fq, ps in decl.items() if ps and ps <= gone}
        if not lost:
            break
        lost_pkg = {}
        for fq in lost:
            pkg, _, name = fq.rpartition('.')
            lost_pkg.setdefault(pkg, set()).add(name)
        for p in list(active - gone):
            f = files[p]
            hit = any(i in lost or i.rpartition('.')[0] in lost for i in f.imports)   # a class or its member/nested class
            if not hit:
                for pkg in [f.pkg, *f.wild]:
                    names = lost_pkg.get(pkg)
                    if names and not names.isdisjoint(f.words):
                        # a same-package name is shadowed by an explicit import of the same simple name
                        hit = any(n in (f.words if n[0].isupper() else f.bare) and n not in f.own and
                                  not any(i.endswith('.' + n) for i in f.imports) for n in names)
                        if hit:
                            break
            if hit:
                gone.add(p)
                changed = True
    return gone
