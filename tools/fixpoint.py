#!/usr/bin/env python3
"""Brings into the build every file of build/left-out.txt (or of the given paths/folders) that compiles.

usage: python3 tools/fixpoint.py [PATH_PREFIX ...]
Takes the chosen files of the '# does not compile yet' groups off the list, then repeats: drop the files that name a declaration of a
dropped file (tools/srcindex.py), compile (`mvn -o -q compile`), drop the files the compilers reject,
until the build is green. The dropped files go back on the list under their old comment lines (new
ones under '# does not compile yet'); target/fixpoint-errors.txt keeps each one's first error."""
import os, re, shutil, subprocess, sys, time
sys.path.insert(0, os.path.dirname(__file__))
import srcindex

LIST = 'build/left-out.txt'
ERR = re.compile(r'staged-src/(\S+?\.(?:kt|java))(?::(\d+)|:\[(\d+))?[^ ]*\s*(.*)')
NEW = '# does not compile yet: names a class, member or resource that is missing or left out'


def read_list():
    groups, head = [], None     # [(comment lines, [paths])]
    for line in open(LIST).read().splitlines() if os.path.exists(LIST) else []:
        if line.startswith('#'):
            if head is None or groups[-1][1]:
                groups.append(([], []))
            groups[-1][0].append(line)
            head = line
        elif line.strip():
            if not groups:
                groups.append(([], []))
            groups[-1][1].append(line.strip())
    return groups


def write_list(groups):
    out = []
    for comments, paths in groups:
        if not paths:
            continue
        out += comments + sorted(paths) + ['']
    open(LIST, 'w').write('\n'.join(out))


def compile_errors():
    shutil.rmtree('target/classes', ignore_errors=True)     # a dropped file's class from an earlier round resolves nothing
    p = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], capture_output=True, text=True)
    errs = {}
    for line in (p.stdout + p.stderr).splitlines():
        if not (line.startswith('e: ') or line.startswith('[ERROR] ')):
            continue
        m = ERR.search(line)
        if m:
            errs.setdefault('src/main/java/' + m.group(1), (m.group(2) or m.group(3) or '') + ' ' + m.group(4))
    if p.returncode and not errs:
        sys.exit('build failed outside the sources:\n' + (p.stdout + p.stderr)[-4000:])
    return errs


def main(prefixes):
    groups = read_list()
    files = srcindex.index()
    listed = {p for _, ps in groups for p in ps}
    open_ = {p for c, ps in groups if c and c[0].startswith('# does not compile yet') for p in ps}
    tried = {p for p in open_ if not prefixes or any(p.startswith(x) for x in prefixes)}
    home = {p: i for i, (_, ps) in enumerate(groups) for p in ps}
    for _, ps in groups:
        ps[:] = [p for p in ps if p not in tried]
    active = set(files) - (listed - tried)
    dropped, why = set(listed - tried), {}
    rounds = 0
    while True:
        gone = srcindex.fall_out(files, active, dropped)
        for p in gone - dropped:
            why.setdefault(p, 'names a dropped file\'s declaration')
        active -= gone
        dropped |= gone
        write_list(groups + [(['# trying'], sorted(dropped - (listed - tried)))])
        rounds += 1
        t = time.time()
        errs = compile_errors()
        print(f'round {rounds}: {len(active)} files, {len(errs)} rejected ({time.time() - t:.0f} s)', flush=True)
        if not errs:
            break
        for p, e in errs.items():
            why.setdefault(p, e)
        active -= set(errs)
        dropped |= set(errs)
    back = dropped - (listed - tried)
    for p in back:
        if p in home:
            groups[home[p]][1].append(p)
    new = [g for g in groups if g[0] == [NEW]] or [([NEW], [])]
    if new[0] not in groups:
        groups.append(new[0])
    new[0][1].extend(p for p in back if p not in home)
    write_list(groups)
    os.makedirs('target', exist_ok=True)
    with open('target/fixpoint-errors.txt', 'w') as fh:
        for p in sorted(back):
            fh.write(f'{p}: {why.get(p, "")}\n')
    print(f'{len(tried) - len(back)} of {len(tried)} tried files brought in; {len(back)} stay listed')


if __name__ == '__main__':
    main(sys.argv[1:])
