#!/usr/bin/env python3
"""Writes src/main/res/layout/*.xml for the hand-written view-binding classes.

Each binding class (implements ViewBinding) inflates a layout (R.layout.x or a holder field such as
LayoutIds.x) and its bind(View) looks views up by id (R.id.y or a holder field such as ViewIds.y).
A layout holds just those views, with the types the binding declares, under a root of the type bind()
casts the root view to; an included binding's view is an <include> of that binding's layout.
Resource names: R.layout.x / R.id.y give x / y; a holder field Holder.name gives name as written.
A layout name that is no valid file name (upper case letters) goes into a file of its snake_case
form (with _2, _3 ... when that name is taken); --aliases FILE writes the <item type="layout"> aliases that give it its own name.

usage: python3 tools/LayoutGen.py [--aliases FILE]   (run at the repository root)
"""
import functools
import glob
import os
import re
import sys
import zipfile
from collections import OrderedDict

SRC = 'src/main/java'
OUT = 'src/main/res/layout'
ANDROID = 'http://schemas.android.com/apk/res/android'
# classes LayoutInflater finds by their simple name
SHORT_PKGS = ('android.widget.', 'android.webkit.', 'android.view.')
# abstract view types -> a concrete type that is one
CONCRETE = {
    'android.view.ViewGroup': 'android.widget.FrameLayout',
    'android.widget.AbsListView': 'android.widget.ListView',
    'android.widget.AdapterView': 'android.widget.ListView',
    'android.widget.CompoundButton': 'android.widget.CheckBox',
    'android.widget.AbsSeekBar': 'android.widget.SeekBar',
    'android.widget.AbsSpinner': 'android.widget.Spinner',
    'android.widget.Checkable': 'android.widget.CheckBox',
    'android.support.v7.widget.RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
    'android.support.v4.widget.SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'android.support.constraint.ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
}
REF = r'[A-Za-z_][\w.]*'


def strip_comments(s):
    return re.sub(r'"(?:\\.|[^"\\])*"|//[^\n]*|/\*.*?\*/',
                  lambda m: m.group(0) if m.group(0)[0] == '"' else ' ', s, flags=re.S)


def body_at(s, i):
    """text of the {...} block whose '{' is at or after i"""
    i = s.index('{', i)
    depth = 0
    for j in range(i, len(s)):
        if s[j] == '{':
            depth += 1
        elif s[j] == '}':
            depth -= 1
            if depth == 0:
                return s[i + 1:j]
    return s[i + 1:]


def res_name(ref):
    """R.layout.x -> x, app.res.ViewIds.y -> y; None for a plain variable"""
    return ref.rsplit('.', 1)[1] if '.' in ref else None


HOLDERS = {}     # holder file -> its text


def holder_layout(imports, ref):
    """LayoutRes.x -> the R.layout name that the imported holder class gives its field x (None if it gives none)"""
    head, _, field = ref.rpartition('.')
    p = os.path.join(SRC, imports.get(head, '').replace('.', '/') + '.java')
    if '.' in head or head not in imports or not os.path.exists(p):
        return None
    if p not in HOLDERS:
        HOLDERS[p] = open(p).read()
    m = re.search(r'\b%s\s*=\s*[\w.]*R\.layout\.(\w+)' % field, HOLDERS[p])
    return m and m.group(1)


class Binding:
    def __init__(self, path, text):
        self.path = path
        s = strip_comments(text)
        self.pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        self.imports = {}
        for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;', s, re.M):
            self.imports[fq.rsplit('.', 1)[1]] = fq
        self.name = os.path.basename(path).rsplit('.', 1)[0]
        cm = re.search(r'\bclass\s+(\w+)', s)
        if cm:
            self.name = cm.group(1)
        self.fq = (self.pkg + '.' if self.pkg else '') + self.name
        self.layouts = []
        for m in re.finditer(r'\.inflate\(\s*(' + REF + r')\s*,', s):
            n = holder_layout(self.imports, m.group(1)) or res_name(m.group(1))
            if n and n not in self.layouts and not m.group(1).startswith('LayoutInflater'):
                self.layouts.append(n)
        self.root_type = None
        self.views = []          # (parent var or None, id name, type, var, include class)
        bm = re.search(r'static\s+[\w.]+\s+bind\s*\(\s*(?:@[\w.]+\s+)*(?:final\s+)?(?:android\.view\.)?View\s+(\w+)\s*\)', s)
        if bm:
            self.parse_bind(bm.group(1), body_at(s, bm.end()))
        # each field's view: the bind's argument at the constructor parameter's place that the field is set from
        self.field_vars = {}
        cm = re.search(r'\b(?:public|private|protected)\s+%s\s*\(([^()]*)\)\s*\{' % self.name, s)
        nm = re.search(r'\bnew\s+%s\s*\(([^;]*)\)\s*;' % self.name, s)
        if cm and nm:
            params = [p.split()[-1] for p in cm.group(1).split(',') if p.strip()]
            args = [a.strip().split(')')[-1].strip() for a in nm.group(1).split(',')]
            for f, p in re.findall(r'\bthis\.(\w+)\s*=\s*(\w+)\s*;', body_at(s, cm.end() - 1)):
                if p in params and params.index(p) < len(args):
                    self.field_vars[f] = args[params.index(p)]
        if not self.root_type:
            c = re.search(r'\b' + self.name + r'\s*\(\s*(?:@[\w.]+\s+)*(?:final\s+)?([\w.]+)\s+\w+\s*[,)]', s)
            if c:
                self.root_type = c.group(1)

    def parse_bind(self, root, body):
        c = re.search(r'\(\s*([\w.]+)\s*\)\s*' + root + r'\b', body)
        if c:
            self.root_type = c.group(1)
        env, decl, found = {}, {}, {}
        for st in re.split(r'[;{}]', body):
            st = ' '.join(st.split())
            for m in re.finditer(r'\b([A-Z][\w.]*)\s+(\w+)\s*$', st):
                decl[m.group(2)] = m.group(1)
            for m in re.finditer(r'\b(\w+)\s*=\s*(' + REF + r')\s*(?=$|[),;])', st):
                rhs = m.group(2)
                if '.' in rhs and not rhs.startswith(('this.', 'view.', root + '.')):
                    env[m.group(1)] = res_name(rhs)
                elif rhs in env:
                    env[m.group(1)] = env[rhs]
            lks = list(re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:ViewBindings\s*\.\s*\w+\(\s*(\w+)\s*,|(\w+)\s*\.\s*(?:findViewById|requireViewById)\()', st))
            for lk in lks:
                arg, depth = '', 1
                for ch in st[lk.end():]:
                    depth += {'(': 1, ')': -1}.get(ch, 0)
                    if depth == 0:
                        break
                    arg += ch
                arg = arg.strip('() ')
                if '=' in arg:
                    arg = arg.split('=', 1)[1].strip('() ')
                idn = res_name(arg) if '.' in arg else env.get(arg)
                if not idn:
                    continue
                parent = lk.group(2) or lk.group(3)
                parent = None if parent == root else parent
                dm = None
                if len(lks) == 1:
                    dm = re.match(r'(?:final\s+)?([A-Z][\w.]*)\s+(\w+)\s*=', st) or re.match(r'()(\w+)\s*=', st)
                var = dm.group(2) if dm else None
                if not var:     # assigned inside a condition (`(view2 = ViewBindings.findChildViewById(view, x)) != null`)
                    pm = re.search(r'\b(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?$', st[:lk.start()])
                    var = pm and pm.group(1)
                typ = lk.group(1) or (dm.group(1) if dm and dm.group(1) else decl.get(var)) or 'View'
                if typ == 'var':
                    typ = 'View'
                v = [parent if parent in found else None, idn, typ, var, None]
                self.views.append(v)
                if var:
                    found[var] = v
            for m in re.finditer(r'\b([A-Z][\w.]*Binding\w*)\.bind\(\s*(\w+)\s*\)', st):
                if m.group(2) in found:
                    found[m.group(2)][4] = m.group(1)
        # a view looked up as a plain View and cast where the binding is made (`new B((ImageView) view1, ...)`) is of that type
        for var, v in found.items():
            c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*' + var + r'\b', body)
            if v[2] == 'View' and c and v[4] is None:
                v[2] = c.group(1)

    def resolve(self, simple, index):
        if '.' in simple and simple[0].islower():
            return simple
        head = simple.split('.')[0]
        if head in self.imports:
            return self.imports[head] + simple[len(head):]
        if self.pkg + '.' + simple in index:
            return self.pkg + '.' + simple
        for p in SHORT_PKGS:
            if p + simple in ANDROID_VIEWS:
                return p + simple
        return (self.pkg + '.' if self.pkg else '') + simple


LAYOUT_REF = re.compile(r'\b(?:R|[A-Z]\w*)\.layout\.(\w+)|\b(?:LayoutIds\d*|LayoutRes\d*|Layouts|LayoutResources|ResLayouts?|ResourceLayouts)\.(\w+)|'
                        r'(?:\.inflate|\bsetContentView|\bsetLayoutId)\(\s*(?:\w+\s*,\s*)?(?:[a-z][\w.]*\.)?[A-Z]\w*\.(\w+)\s*[,)]')
LOOKUP = re.compile(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:\b\w+(?:\(\))?\s*[?!]*\.\s*)*(?:findViewById|getView|getCachedView)\s*(?:<\s*([\w.]+)\??\s*>)?\s*\(\s*'
                    r'((?:[\w]+\.)*\w+\.\w+|\w+\[[^\[\]()]*\])\s*\)(?:\s+as\??\s+([\w.]+)|\s*\??\.\s*let\s*\{\s*\(?\s*it\s+as\??\s+([\w.]+))?')

# a method's start (Kotlin fun, Java method): a local variable does not reach past it
NEW_METHOD = re.compile(r'\bfun\s+[\w.<>]+\s*\(|\b(?:public|private|protected|void)\s[\w<>\[\], ]*?\b\w+\s*\([^;{)]*\)\s*(?:throws\s+[\w., ]+)?\{')


class Other:
    """a source file that inflates layouts itself and looks views up with findViewById"""
    def __init__(self, path, text):
        self.path = path
        s = strip_comments(text)
        self.pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        self.imports = {}
        for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M):
            self.imports[fq.rsplit('.', 1)[1]] = fq
        local = []      # (position, layout, variable, inside a PopupWindow(...)) of views inflated on their own
        refs, self.passed, attached = [], {}, set()     # passed: class -> layouts this file hands to its constructor
        for m in re.finditer(r'\b([A-Z]\w*Binding\w*)\s*\.\s*inflate\w*\s*\(', s):   # a binding's layout
            refs.append((m.start(), '@' + self.imports.get(m.group(1), self.pkg + '.' + m.group(1)), True))
        for m in LAYOUT_REF.finditer(s):
            n = m.group(1) or m.group(2) or m.group(3)
            rs = m.end() - len(re.search(r'[\w.]*\s*[,)]$', m.group(0)).group(0)) if m.group(3) else m.start()    # where the name starts
            if n and n not in ('from', 'class'):
                # inflated or set as content view here, or returned as a screen's layout id
                strong = re.search(r'(?:inflate\(|setContent(?:View|Layout)\()[^;{}]*$|(?:return|=)\s*$', s[max(0, m.start() - 60):m.start()])
                # handed to another class's constructor (an adapter's item layout): that class's lookups are its views
                to = not strong and not m.group(3) and re.search(r'\b([A-Z]\w*)\s*\((?:[^;(){}]|\([^()]*\))*$', s[max(0, m.start() - 120):m.start()])
                if to and to.group(1) not in ('R', 'LayoutInflater', 'View'):
                    self.passed.setdefault(to.group(1), []).append(n)
                else:
                    refs.append((m.start(), n, bool(strong)))
                    # inflated straight into another class's constructor (`Holder(LayoutInflater.from(c).inflate(x, ...))`):
                    # that class's lookups are this layout's views too
                    held = (strong or m.group(3)) and re.search(r'\b([A-Z]\w*)\s*\(\s*[\w.]*(?:\([^()]*\)[\w.]*)*\.inflate\(\s*$', s[max(0, rs - 120):rs])
                    if not held:    # (also through a call in a call, `from(parent.getContext())`, to a holder another file declares: SharerViewHolder)
                        deep = (strong or m.group(3)) and re.search(r'\b([A-Z]\w*Holder)\s*\(\s*[\w.]*(?:\((?:[^()]|\([^()]*\))*\)[\w.]*)*\.inflate\(\s*$', s[max(0, rs - 120):rs])
                        held = deep if deep and not re.search(r'\bclass\s+%s\b' % deep.group(1), s) else None
                    if held and held.group(1) not in ('R', 'LayoutInflater', 'View', 'DataBindingUtil'):
                        self.passed.setdefault(held.group(1), []).append(n)
                if re.match(r'[\w.]+\s*,\s*(?!null\b)\w+(?:\(\))?\s*(?:\)|,\s*true\b)', s[rs:]):
                    attached.add(m.start())     # inflated into a parent (`inflate(R.layout.x, container)`)
                if re.search(r'\binflate\(\s*(?:\w+\s*,\s*)?$', s[max(0, rs - 40):rs]):      # inflated here on its own (a popup's or a menu's view): the variable that holds it
                    v = re.search(r'\b(\w+)\s*(?::\s*[\w.]+\??\s*)?=\s*(?:\w+\s*\.\s*)*\w+\([^;=]*$', s[max(0, rs - 120):rs])
                    pop = re.search(r'\b\w*Popup\w*\s*\([^;]*$', s[max(0, rs - 120):rs])
                    local.append((m.start(), n, v and v.group(1), bool(pop), bool(re.match(r'[^;(){}]*,\s*null\s*\)', s[rs:]))))
        # a view inflated here on its own and handed to a holder class that another file declares (StickyHeader's
        # `view = inflate(LayoutIds.headerLayout, ...)`, then `adapter.new ShareGroupViewHolder(view)`): that holder's lookups
        for pos, n, v, _, _ in local:
            for h in re.finditer(r'\.\s*new\s+([A-Z]\w*Holder)\s*\(\s*%s\s*\)' % re.escape(v or '#'), s[pos:]):
                if not re.search(r'\bclass\s+%s\b' % h.group(1), s):
                    self.passed.setdefault(h.group(1), []).append(n)
        self.holders = {}    # a holder class of the file -> the layouts its lookups belong to (where the file makes it)
        self.layouts = []
        # a layout inflated here whose root the code casts or tests (Kotlin `inflate(R.layout.x, ...) as? T`,
        # `View.inflate(c, LayoutIds.x, null) as T`, `inflate(...).let { if (it is T) ... }`): its root is a T
        self.root_casts = {n: a or b for n, a, b in re.findall(
            r'inflate\(\s*(?:\w+\s*,\s*)?(?:R\.layout|[A-Z]\w*)\.(\w+)\s*,[^();]*\)\s*'
            r'(?:as\??\s*([A-Z][\w.]*)|\.let\s*\{\s*(?:it\s*->\s*)?if\s*\(\s*it\s+is\s+([A-Z][\w.]*))', s)}
        refs.sort()
        # the class and the class it extends (Java extends, or Kotlin's ': Base(' / ': Base<'), by full name
        # (a Kotlin class with no primary constructor names its base with no call: `class X : Base {`)
        cm = re.search(r'\bclass\s+(\w+)(?:<[^{]*?>)?[^{]*?(?:\bextends\s+([\w.]+)|:\s*([\w.]+)\s*[<(]|:\s*([\w.]+)\s*\{)', s)
        self.cls = cm and cm.group(1)
        base = cm and (cm.group(2) or cm.group(3) or cm.group(4))
        self.base = base and (base if '.' in base else self.imports.get(base, self.pkg + '.' + base))
        self.abstract = bool(cm and re.search(r'\babstract\s+(?:\w+\s+)*class\s+%s\b' % cm.group(1), s))
        self.strong = [n for _, n, st in refs if st]
        # a list's rows: layouts handed to an adapter, or inflated where view holders are made
        made = [m.start() for m in re.finditer(r'onCreateViewHolder', s)]
        # (or in a method of the file that onCreateViewHolder calls: `val holder = createItemHolder(parent, viewType)`)
        helpers = []      # (the holder it makes: the whole body of that method)
        for m in re.finditer(r'\bonCreateViewHolder\s*\([^;{]*\{', s):
            for c in set(re.findall(r'(?:=|\breturn)\s*(\w+)\s*\(', body_at(s, m.end() - 1))):
                h = re.search(r'\bfun\s+%s\s*\([^;{]*\{|\b[\w<>\[\]]+\s+%s\s*\([^;{)]*\)\s*\{' % (c, c), s)
                helpers += [(h.end(), h.end() + len(body_at(s, h.end() - 1)))] if h and c != 'onCreateViewHolder' else []
        handed = [n for ns in self.passed.values() for n in ns]
        self.items = handed + \
            [n for i, n, _ in refs if any(0 < i - j < 1500 for j in made) or any(a <= i < b for a, b in helpers) or
             re.search(r'Holder\s*\((?:[^;(){}]|\([^()]*\))*$', s[max(0, i - 120):i])]
        for _, n, _ in refs:
            if n not in self.layouts:
                self.layouts.append(n)
        self.views = {}      # layout -> [(id, type)]; None: lookups of a file that names no layout
        self.root_ids = {}   # layout -> the id of its root
        self.layouts += [n for n in handed if n not in self.layouts]
        chained = None      # the cast before a.findViewById(x).findViewById(y) belongs to y
        later, times = [], {}    # lookups in a view a later line looks up; how often each variable is looked up
        self.parents, looked, many = {}, {}, {}     # parents: (layout, id) -> the parent type its LayoutParams are cast to
        self.nest = {}      # (layout, id) -> the id of the view it is looked up in
        kinds, self.buttons = {}, {}      # buttons: (layout, radio group id) -> the ids of its RadioButtons

        lref = r'\b(?:R\.layout|[A-Z]\w*\.layout|\w*Layout\w*)\.(\w+)'     # R.layout.x, LayoutIds.x, AppResources.layout.x
        content = re.findall(r'(?:setContent(?:View|Layout)|inflateContent)\(\s*' + lref, s)     # (setContentLayout, inflateContent: a base's content view)
        # a screen's layout returned by its layout-id getter (getLayoutId, getLayoutResId, intLayoutId) is its content view too
        content += re.findall(r'\b(?:get|int|init)\w*(?:LayoutR?e?s?Id|InflateID)\s*\(\s*\)[^{;=]*\{(?:[^{};]*;)?\s*return\s+' + lref, s)
        content += re.findall(r'\bfun\s+(?:get|int|init)\w*LayoutR?e?s?Id\s*\(\s*\)\s*(?::\s*Int)?\s*=\s*' + lref, s)
        # the layout each getter returns (a custom view's getInflateID), and the getters the file inflates into itself
        self.getters = dict(re.findall(r'\b(\w+)\s*\(\s*\)[^{;=()]*\{(?:[^{};]*;)?\s*return\s+' + lref, s))
        # (Kotlin's `val id = R.layout.x` then `return id`)
        self.getters.update((g, n) for g, n in re.findall(r'\b(\w+)\s*\(\s*\)[^{;=()]*\{\s*val\s+(?:\w+)\s*=\s*' + lref + r'\s+return\s+\w+\s*\}', s))
        # (or a field of a holder the getter returns, `return IntegerResources.x;`, which that holder gives an R.layout)
        held = {g: n for g, r in re.findall(r'\b(\w+)\s*\(\s*\)[^{;=()]*\{\s*return\s+([A-Z]\w*\.\w+)\s*;', s)
                for n in [holder_layout(self.imports, r)] if n and g not in self.getters}
        self.getters.update(held)
        self.layouts += [n for n in held.values() if n not in self.layouts]
        self.self_getters = set(re.findall(r'\binflate\(\s*(?:\w+\s*,\s*)?(?:this\s*\.\s*)?(\w+)\(\)\s*,\s*this\s*(?:\)|,\s*true\b)', s))
        # a fragment's or dialog's view inflated in its onCreateView, a custom view's layout inflated into itself
        ocv = re.search(r'\bonCreateView\s*\(', s)
        content += re.findall(r'\binflate\(\s*' + lref, body_at(s, ocv.end())) if ocv else []
        content += re.findall(r'\binflate\(\s*(?:\w+\s*,\s*)?' + lref + r'\s*,\s*this\s*(?:\)|,\s*true\b)', s)
        # a screen whose base inflates the binding its createBinding() returns, or its declaration (or a base class's)
        # gives as a type argument (`: Base<XBinding` / `extends Base<XBinding>`): that binding's layout is its content view too
        # (also createBinding(inflater, container) or initVB(inflater, container), as fragments' bases call them, and the
        # inflateBinding(...) that a createBinding/initVB typed as a plain ViewBinding calls)
        cb = re.finditer(r'\b(\w+Binding\w*)\s+(?:createBinding|initVB|inflateBinding)\s*\([^()]*\)|\bfun\s+(?:createBinding|initVB|inflateBinding)\s*\([^()]*\)\s*(?::\s*(\w+Binding\w*)|=\s*(\w+Binding\w*)\.inflate)', s)
        # (a createBinding/initVB typed as a plain ViewBinding: the binding its body holds, `XBinding b = inflateViewBinding()`)
        cb = [c.group(1) or c.group(2) or c.group(3) for c in cb] + [a or b or c for m in re.finditer(r'\b(?:createBinding|initVB)\s*\([^()]*\)\s*(?::\s*[\w.]+\??\s*)?\{', s)
                                                                  for a, b, c in re.findall(r'\b([A-Z]\w*Binding\w*)\s+\w+\s*=|:\s*([A-Z]\w*Binding\w*)\??\s*=|\b([A-Z]\w*Binding\w*)\s*\.\s*inflate\w*\(', body_at(s, m.end() - 1))]
        bound = next((b for b in (view_binding(c, self.pkg, self.imports) for c in cb) if b), None) or \
            type_arg_binding(s, self.pkg, self.imports)
        self.layouts += [bound] if bound and bound not in self.layouts else []

        def layout_at(pos, bare=False):
            """the layout a lookup at pos belongs to: for a lookup on the screen itself, the screen's content view;
            else the last one set or inflated before it, else the last named before it, else the first the file names"""
            before = [(n, st) for i, n, st in refs if i < pos]
            strong = [n for n, st in before if st]
            # (a bare lookup in a block with another receiver, `itemView.apply { findViewById(x) }`, is not the screen's)
            own = bare and bound and not re.search(r'(?:\.\s*(?:apply|run)|\bwith\s*\([^()]*\))\s*$', s[:block_start(s, pos)])
            # (of several content views, the last one named before the lookup; a layout this method inflated into a parent before it)
            mine = [n for i, n, _ in refs if i < pos and (n in content or i in attached and method_at(i) == method_at(pos))]
            return (mine or content)[-1 if mine else 0] if bare and content else bound if own else \
                strong[-1] if strong else before[-1][0] if before else refs[0][1] if refs else None

        @functools.lru_cache(maxsize=None)
        def method_at(pos):
            """where the method whose body holds pos starts (an anonymous class's method inside it aside)"""
            for h in reversed(list(NEW_METHOD.finditer(s, 0, pos))):
                if '{' in s[h.end() - 1:pos] and pos <= s.index('{', h.end() - 1) + 1 + len(body_at(s, h.end() - 1)):
                    return h.start()
            return -1

        def head(pos):
            """the name and parameters of the method around pos"""
            h = list(NEW_METHOD.finditer(s, 0, pos))
            return '' if not h else h[-1].group(0) + s[h[-1].end():h[-1].end() + 300].split(')')[0] if h[-1].group(0).startswith('fun') else h[-1].group(0)

        def inner_class(pos):
            """the innermost class declared around pos"""
            for c in reversed(list(re.finditer(r'\bclass\s+(\w+)[^{;]*\{', s[:pos]))):
                if pos <= c.end() + len(body_at(s, c.end() - 1)):
                    return c.group(1)
            return None
        # a screen's own view as a lookup's receiver: this (or Outer.this), a variable of the screen's class, a fragment's
        # getView()/requireView(), or its root view (rootView, root, view) where no view of that name is inflated or passed in
        OWN = {'this', 'getView', 'requireView', 'view', 'rootView', 'mRootView', 'root', 'mView'}
        OWN |= {a or b for a, b in re.findall(r'\b%s(?:<[^<>]*>)?\s+(\w+)\s*=|\b(?:val|var)\s+(\w+)\s*:\s*%s\b' % (self.cls, self.cls), s)} if self.cls else set()
        for m in LOOKUP.finditer(s):
            idn = res_name(m.group(3)) if '[' not in m.group(3) else None
            # an id read from an array of ids (`int[] dayIds = {R.id.a, ...}`; `findViewById(dayIds[i])`): each of its ids
            arr = '[' in m.group(3) and [d for d in re.finditer(r'\b%s\s*(?::\s*[\w<>]+\s*)?=\s*(?:new\s+int\s*\[\s*\]\s*)?(?:\{|intArrayOf\(|arrayOf\()([^{}()]*)[})]'
                                                            % m.group(3).split('[')[0], s) if d.start() < m.start()]
            idns = [res_name(i) for i in re.findall(r'(?:\w+\.)*\w+\.\w+', arr[-1].group(1))] if arr else [idn]
            idn = idns[0]
            if not idn or m.group(3).startswith(('R.layout', 'R.string', 'R.drawable')):
                continue
            cast = m.group(4) or m.group(5)
            jcast = m.group(1) if self.path.endswith('.java') else None     # (Kotlin has no `(T) x` cast: a call's argument)
            typ = jcast or (m.group(2) if m.group(2) not in (None, 'View') or not cast else cast)
            if re.match(r'\s*\.\s*findViewById', s[m.end():]):
                chained, typ = jcast, 'View'
            elif chained and re.search(r'\)\s*[?!]*\.?\s*$', s[max(0, m.start() - 9):m.start()]):
                typ, chained = typ or chained, None
            if not typ:     # a variable declared with the lookup
                # (or a Kotlin property the lookup gives lazily: `val x: T by lazy { findViewById(y) }`)
                d = re.search(r'(?:\b([A-Z][\w.]*)\s+\w+|\w+\s*:\s*([A-Z][\w.]*)\??)\s*(?:=|by\s+lazy\s*\{)\s*$', s[max(0, m.start() - 80):m.start()])
                typ = d and (d.group(1) or d.group(2))
            if not typ:     # assigned to an array's element (`dayViews[i] = `): the array's element type
                v = re.search(r'(\w+)\s*\[[^\[\]]*\]\s*=\s*$', s[max(0, m.start() - 60):m.start()])
                d = v and re.search(r'\b([A-Z][\w.]*)\s*\[\s*\]\s+%s\b|\b%s\s*(?::\s*Array<([A-Z][\w.]*)\??>\s*)?=\s*(?:new\s+([A-Z][\w.]*)\s*\[|arrayOfNulls<([A-Z][\w.]*)\??>)'
                                    % (v.group(1), v.group(1)), s)
                typ = d and (d.group(1) or d.group(2) or d.group(3) or d.group(4))
            if not typ:     # a field or variable declared elsewhere in the file
                v = re.search(r'(\w+)\s*=\s*$', s[max(0, m.start() - 60):m.start()])
                # (a local of the same name holding a String or a number is not the view)
                d = v and next((d for d in re.finditer(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+(?:\w+\s*,\s*)*%s\s*[;=,]|\b%s\s*:\s*([A-Z][\w.]*)' % (v.group(1), v.group(1)), s)
                                if (d.group(1) or d.group(2)) not in ('String', 'CharSequence', 'Int', 'Long', 'Boolean', 'Any', 'Object')), None)
                typ = d and (d.group(1) or d.group(2))
                # a variable declared in no line of the file (a base class's field) that its method returns: that method's return type
                r = not typ and v and re.search(r'\breturn\s+%s\s*;' % v.group(1), s[m.end():m.end() + 300])
                if r and not NEW_METHOD.search(s, m.end(), m.end() + r.start()):
                    h = list(re.finditer(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*\([^;{)]*\)\s*(?:throws\s+[\w., ]+)?\{|'
                                         r'\bfun\s+\w+\s*\([^)]*\)\s*:\s*([A-Z][\w.]*)\??\s*\{', s[:m.start()]))
                    typ = h and (h[-1].group(1) or h[-1].group(2))
            if not typ and v:   # a field of the class's base class (`) : Base(`, `extends Base`), declared in the base's file
                bs = s          # (or in its base's, up the chain)
                for _ in range(5):
                    b = re.search(r'\bclass\s+\w+(?:<[^>]*>)?\s*(?:\((?:[^()]|\([^()]*\))*\))?\s*:\s*([A-Z]\w*)|\bextends\s+([A-Z]\w*)', bs)
                    bs = b and source_of(b.group(1) or b.group(2)) or ''
                    d = re.search(r'\b%s\s*:\s*([A-Z][\w.]*)|\b([A-Z][\w.]*)(?:<[^>]*>)?\s+%s\s*[;=]' % (v.group(1), v.group(1)), bs)
                    typ = d and (d.group(1) or d.group(2))
                    if not typ and self.path.endswith('.kt'):     # Kotlin's `titleBar = x` through the base's setter setTitleBar(TitleBar t)
                        d = re.search(r'\bset%s\s*\(\s*(?:final\s+)?([A-Z][\w.]*)\s+\w+\s*\)' % (v.group(1)[:1].upper() + v.group(1)[1:]), bs)
                        typ = d and d.group(1)
                    if typ or not bs:
                        break
                imp = typ and re.search(r'^\s*import\s+([\w.]+\.%s)\b' % typ, bs, re.M)   # named as the base's file names it
                pk = re.search(r'^\s*package\s+([\w.]+)', bs, re.M)
                typ = imp.group(1) if imp else pk.group(1) + '.' + typ if typ and pk and \
                    not any(k + typ in ANDROID_VIEWS for k in SHORT_PKGS) else typ
            if not typ:     # handed straight to a constructor or method the file (or its base class's file) declares
                # (`new Tab(v.findViewById(x), ...)`, `setTitleBar(findViewById(x))`): its parameter's type
                c = re.search(r'(?:\bnew\s+|(?<![\w.])(?:this\s*\.\s*)?)(\w+)\s*\(((?:[^;(){}]|\([^()]*\))*)$', s[max(0, m.start() - 300):m.start()])
                k = c and re.sub(r'\([^()]*\)', '', c.group(2)).count(',')
                chain = [s]     # the file, its base class's file, that one's base's ...
                while c and len(chain) < 6:
                    bm = re.search(r'\bclass\s+\w+(?:<[^>]*>)?\s*(?:\((?:[^()]|\([^()]*\))*\))?\s*:\s*([A-Z]\w*)|\bextends\s+([A-Z]\w*)', chain[-1])
                    bs = bm and source_of(bm.group(1) or bm.group(2))
                    if not bs:
                        break
                    chain.append(bs)
                d = c and c.group(1) not in ('if', 'for', 'while', 'switch', 'when', 'return', 'synchronized', 'catch') and next(
                    (d for t in chain
                     for d in [re.search(r'(?<!\.)\b%s\s*\(([^()]*)\)\s*(?::\s*[\w.?<>]+\s*)?(?:throws\s+[\w., ]+)?\{' % c.group(1), strip_comments(t))] if d), None)
                ps = d and [re.sub(r'@\w+(?:\([^()]*\))?|\bfinal\b', '', p).replace(':', ' : ').split() for p in d.group(1).split(',')]
                p = ps and k < len(ps) and ps[k]
                typ = (p[0] if len(p) == 2 else p[2].rstrip('?') if len(p) == 3 and p[1] == ':' else None) if p else None
            if not typ and re.search(r'\bsetText\w*\(\s*$', s[max(0, m.start() - 40):m.start()]):
                typ = 'TextView'    # handed straight to a text setter (TPViewUtils.setText(findViewById(x), ...))
            if not typ or not re.fullmatch(r'(?:[a-z]\w*\.)*[A-Z]\w*[a-z]\w*', typ) or typ in ('T', 'V'):
                typ = 'View'
            recv = re.search(r'\b(\w+)(?:\(\))?\s*[?!]*\.\s*(?:findViewById|getView|getCachedView)', s[m.start():m.end()])
            mine = recv and recv.group(1) in OWN and re.fullmatch(r'(?:\(\s*[\w.]+\s*\)\s*)?(?:this\s*\.\s*)?', s[m.start():m.start() + recv.start()]) and \
                (recv.group(1) in ('this', 'getView', 'requireView') or inner_class(m.start()) == self.cls and
                 not re.search(r'\b%s\s*(?::\s*[\w.?<>]+\s*)?(?:,\s*\w+\s*(?::\s*[\w.?<>]+\s*)?)*\)?\s*->' % recv.group(1), s[max(0, m.start() - 1500):m.start()]) and
                 (not re.search(r'\b%s\b' % recv.group(1), head(m.start())) or re.search(r'\b(?:onViewCreated|onCreateView|init\w*)\s*\(', head(m.start()))))
            ln = layout_at(m.start(), mine or not re.search(r'\.\s*(?:findViewById|getView|getCachedView)', s[max(0, m.start() - 2):m.end()]))
            # a nested class that the file hands a layout to (`new RecordAdapter(context, R.layout.x)`): inside its body, a view of x
            nc = list(re.finditer(r'\bclass\s+(\w+)', s[:m.start()]))
            if nc and nc[-1].group(1) in self.passed and m.start() < s.index('{', nc[-1].end()) + len(body_at(s, nc[-1].end())):
                ln = list(OrderedDict.fromkeys(self.passed[nc[-1].group(1)]))
            # a lookup on a view inflated on its own (its variable, or a popup's contentView) belongs to that view's layout
            if recv:
                own = [n for i, n, v, pop, _ in local if i < m.start() and not NEW_METHOD.search(s, i, m.start()) and
                       (v == recv.group(1) or pop and recv.group(1) in ('contentView', 'getContentView'))]
                # (a field that the file only ever assigns views inflated here, in another method: the last inflated before)
                field = [(i, n) for i, n, v, _, _ in local if v == recv.group(1)]
                if not own and field and not re.search(r'\b%s\b' % recv.group(1), head(m.start())) and \
                        len(re.findall(r'\b%s\s*(?::\s*[\w.]+\??\s*)?=[^=]' % recv.group(1), s)) == len(field) and \
                        not re.search(r'(?:\b(?:val|var)|[A-Z][\w.<>]*)\s+%s\s*(?::\s*[\w.]+\??\s*)?=' % recv.group(1), s):
                    own = [n for i, n in field if i < m.start()][-1:] or [field[-1][1]]
                # (a view taken out of a collection that the file fills with views it inflated, `pageView =
                # mPageView.get(i).get()` after `mPageView.append(0, new WeakReference<>(page))`: the layout of those views)
                got = not own and re.search(r'\b%s\s*=\s*(\w+)\s*\.\s*get\(' % recv.group(1), s)
                put = got and re.findall(r'\b%s\s*\.\s*(?:append|put|add|set)\s*\(([^;]*)\)\s*;' % got.group(1), s)
                own = own or [n for i, n, v, _, _ in local if v and put and any(re.search(r'\b%s\b' % v, a) for a in put)][-1:]
                ln = own[-1] if own else ln
                # a view inflated from a variable that holds one layout or another (`contentLayout = A` or `= B`, then
                # `contentView = inflater.inflate(contentLayout, ...)`): a view of each
                var = not own and re.search(r'\b%s\s*=\s*[\w.()]*\binflate\(\s*(\w+)\s*,' % recv.group(1), s)
                either = var and list(OrderedDict.fromkeys(re.findall(r'\b%s\s*=\s*%s' % (var.group(1), lref), s)))
                ln = either or ln
            # a view producer's row (onBindMyViewHolder's holder.itemView): the layout its onCreateMyViewHolder beside it inflates
            if recv and recv.group(1) == 'itemView' and re.search(r'\bonBindMyViewHolder\b', head(m.start())) and method_at(m.start()) >= 0:
                depth, j = 0, method_at(m.start())      # (the producer's body: the block around the method)
                while j > 0:
                    j -= 1
                    if s[j] == '}':
                        depth += 1
                    elif s[j] == '{':
                        if not depth:
                            break
                        depth -= 1
                made = re.search(r'\bonCreateMyViewHolder\s*\([^;{]*\{', s[j + 1:j + 1 + len(body_at(s, j))])
                at = made and j + 1 + made.end()
                rows = made and [n for i, n, _ in refs if at <= i < at + len(body_at(s, at - 1))] or []
                ln = list(OrderedDict.fromkeys(rows)) or ln
            # a list row's itemView looked up outside its holder (a long-press handler) after a popup's or menu's
            # own view was inflated with no parent: the file's one row layout
            if recv and recv.group(1) == 'itemView' and len(set(self.items)) == 1 and ln in [l[1] for l in local if l[4]]:
                ln = self.items[0]
            # a bare lookup inside `inflate(R.layout.x, ...).apply { ... }`: a view of x
            if not recv:
                own = [n for i, n, _, _, _ in local if i < m.start() and re.match(r'[^;{}]*\)\s*\.apply\s*\{[^}]*$', s[i:m.start()])]
                ln = own[-1] if own else ln
            # a view holder's lookups belong to the layout inflated where the holder is made
            # (`CityViewHolder(inflater.inflate(R.layout.x, ...))`, or a view inflated just before it)
            cls = inner_class(m.start())      # (the class the lookup is in)
            for c in ([cls] if cls and cls.endswith('Holder') else []):
                for made in re.finditer(r'\b%s\s*\(' % c, s):
                    end, depth = made.end(), 1      # its arguments (not its own declaration)
                    while end < len(s) and depth:
                        depth, end = depth + {'(': 1, ')': -1}.get(s[end], 0), end + 1
                    if re.match(r'\s*(?:throws\b[^{]*)?\{', s[end:]) or re.search(r'\bclass\s+$', s[max(0, made.start() - 20):made.start()]):
                        continue
                    inside = [n for i, n, _ in refs if made.end() <= i < end]
                    near = inside[:1] or [n for i, n, _ in refs if made.start() - 200 < i < made.start() and
                                          '}' not in s[i:made.start()]]
                    if near:
                        ln = near
                        self.holders[c] = near
                        break
            if ln is None and (m.group(3).startswith('android.R.') or m.group(3).startswith('R.') and
                               self.imports.get('R', '').startswith(('android.', 'androidx.', 'com.google.'))):
                continue    # the framework's or a library's own view (android.R.id.content), in no layout of the app
            # a lookup on the window's root view whose miss is filled by a layout inflated for it (`overlay =
            # root.findViewById(x); if (overlay == null) { overlay = inflate(R.layout.y, root, false) ...`): x is y's root
            a = re.search(r'(\w+)\s*=\s*$', s[max(0, m.start() - 60):m.start()])
            win = recv and a and re.search(r'\b%s\s*(?::\s*[\w.?]+\s*)?=[^;=]*\b(?:decorView|getDecorView\(\))' % recv.group(1), s)
            fill = win and re.match(r'\s*(?:;\s*)?if\s*\(\s*%s\s*==\s*null\s*\)\s*\{\s*%s\s*=\s*[^;{}]*?\binflate\(\s*(?:\w+\s*,\s*)?%s'
                                    % (a.group(1), a.group(1), lref), s[m.end():])
            if fill:
                self.root_ids[fill.group(1)] = idn
                continue
            for one, idn in ((one, idn) for one in (ln if isinstance(ln, list) else [ln]) for idn in idns):
                self.views.setdefault(one, []).append((idn, typ))
                # looked up in a view that an earlier lookup of this layout gave (noDeviceView.findViewById(x)): inside it
                if recv and recv.group(1) in looked and one in looked[recv.group(1)][0]:
                    self.nest[(one, idn)] = many.get(recv.group(1)) or looked[recv.group(1)][1]
                elif recv:      # a field that a later line of the file looks up: settled after the loop
                    later.append((one, idn, recv.group(1)))
            a = re.search(r'(\w+)\s*=\s*$', s[max(0, m.start() - 60):m.start()])
            if a:
                # (a view looked up by an array's ids: a lookup under it is under each of them)
                many[a.group(1)] = idns if arr and len(idns) > 1 else None
                looked[a.group(1)] = (ln if isinstance(ln, list) else [ln], idn)
                kinds[a.group(1)] = typ
                # (and the field the next statement keeps it in: `this.shareLayout = constraintLayout2;`)
                kept = re.match(r'[^;{}]*;\s*(?:this\s*\.\s*)?(\w+)\s*=\s*%s\s*;' % a.group(1), s[m.end():])
                if kept:
                    many[kept.group(1)], looked[kept.group(1)], kinds[kept.group(1)] = many[a.group(1)], looked[a.group(1)], typ
                times[a.group(1)] = times.get(a.group(1), 0) + 1
        # a custom layout dialog's holder (setLayoutId(R.layout.x) ... holder.setOnClickListener(R.id.y, ...)): views of x
        # (also in the convertView of the listener handed to it, an anonymous one or a class of the file named there)
        SET_LAYOUT = r'setLayoutId\(\s*(?:R\.layout|LayoutIds\d*|LayoutRes\d*)\.(\w+)\s*\)'
        handed_to = {c: n for n, c in re.findall(SET_LAYOUT + r'\s*\.?\s*setConvertViewHolder\(\s*(?:new\s+)?([A-Z]\w*)\s*\(', s)}
        for m in re.finditer(r'\b\w+\s*\.\s*(setOnClickListener|setText|setTextColor|setImageResource)\s*\(\s*'
                             r'((?:R\.id|(?:[\w]+\.)*\w*Id(?:s|Res)?\d*)\.\w+)\s*[,)]', s):     # (R.id, ViewIds, IdRes ...)
            start = max(0, m.start() - 4000)
            lay = list(re.finditer(SET_LAYOUT, s[start:m.start()]))
            # (in no other method begun after it and still open at the lookup, save the dialog's own convertView(holder,
            # dialog), which it hands the holder to; a handler's method that ended before the lookup is no other method)
            ln = lay and not any('convertView' not in h.group(0) and
                                 s.index('{', h.end() - 1) + len(body_at(s, h.end() - 1)) >= m.start()
                                 for h in NEW_METHOD.finditer(s, start + lay[-1].end(), m.start())) and \
                lay[-1].group(1) or handed_to.get(inner_class(m.start()))
            if ln:
                typ = {'setText': 'TextView', 'setTextColor': 'TextView', 'setImageResource': 'ImageView'}.get(m.group(1), 'View')
                self.views.setdefault(ln, []).append((res_name(m.group(2)), typ))
        # an id that a layout this file inflates into a parent holds is not the content view's too (looked up elsewhere)
        att = {n for i, n, _ in refs if i in attached} - set(content)
        for c in set(content) & set(self.views):
            self.views[c] = [v for v in self.views[c] if not any(v[0] == w[0] for a in att for w in self.views.get(a, []))]
        # a helper of the file that looks a row up by an id parameter and a view in that row by another
        # (`View parentView = rootView.findViewById(parentId); ((TextView) (parentView.findViewById(id))).setText(...)`):
        # at each call of it (`setItemTextRes(IdRes.errorReasonText, itemIds[i], ...)`) the row is each id it is handed
        # (each of an id array's ids), and the view is in each such row
        for h in re.finditer(r'\b(?:void|fun)\s+(\w+)\s*\(([^()]*)\)[^{;=]*\{', s):
            names = [(p.split(':')[0].split() or [''])[-1] for p in h.group(2).split(',')]
            body = body_at(s, h.end() - 1)
            row = re.search(r'\b(\w+)\s*(?::\s*[\w.?]+\s*)?=\s*\w+\s*[?!]*\.\s*findViewById(?:<[^<>]*>)?\(\s*(\w+)\s*\)', body)
            if not row or row.group(2) not in names:
                continue
            for inner in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*\(?\s*)?\b%s\s*[?!]*\.\s*findViewById(?:<\s*([\w.]+)\??\s*>)?\(\s*(\w+)\s*\)' % row.group(1), body):
                if inner.group(3) not in names:
                    continue
                for call in re.finditer(r'(?<![\w.])%s\s*\(([^;{}]*)\)\s*;' % h.group(1), s):
                    args = [a.strip() for a in re.sub(r'\([^()]*\)', '()', call.group(1)).split(',')]
                    if len(args) != len(names):
                        continue
                    rowarg, child = args[names.index(row.group(2))], res_name(args[names.index(inner.group(3))])
                    arr = re.fullmatch(r'(\w+)\s*\[[^\[\]]*\]', rowarg) and [d for d in re.finditer(
                        r'\b%s\s*(?::\s*[\w<>]+\s*)?=\s*(?:new\s+int\s*\[\s*\]\s*)?(?:\{|intArrayOf\(|arrayOf\()([^{}()]*)[})]' % rowarg.split('[')[0], s)]
                    rows = [res_name(i) for i in re.findall(r'(?:\w+\.)*\w+\.\w+', arr[-1].group(1))] if arr else [res_name(rowarg)]
                    one = layout_at(call.start(), True)
                    if not child or not all(rows) or one is None:
                        continue
                    self.views.setdefault(one, []).extend([(r, 'View') for r in rows] + [(child, inner.group(1) or inner.group(2) or 'View')])
                    self.nest[(one, child)] = list(OrderedDict.fromkeys((self.nest.get((one, child)) or []) + rows))
        for one, idn, var in later:     # only a field the file looks up once
            if times.get(var) == 1 and one in looked[var][0]:
                self.nest[(one, idn)] = looked[var][1]
        # a row's one plain View, where the code gives it a click listener (`layoutContainer.setOnClickListener`), is the
        # row's touch area: it holds the row's other views, so that a tap on any of them reaches it (a bare View is 0dp high)
        for var, (ones, idn) in looked.items():
            if kinds.get(var) in ('View', 'android.view.View') and re.search(r'\b%s\s*\.\s*setOnClickListener\b' % var, s):
                for one in (o for o in ones if o in self.items and
                            {v for v, t in self.views.get(o, []) if t in ('View', 'android.view.View')} == {idn}):
                    self.nest.update(((one, v), idn) for v, _ in self.views.get(one, []) if v != idn and (one, v) not in self.nest)
        # a view whose LayoutParams the code casts to X.LayoutParams sits in an X
        casts = [(m.group(2), m.group(1), m.start()) for m in re.finditer(
            r'\(\s*((?:\w+\.)*\w+)\.LayoutParams\s*\)\s*((?:\w+\s*\.\s*)*?(?:\w+|findViewById\([^()]*\)))\s*\.\s*getLayoutParams\(\)', s)]
        casts += [(m.group(1), m.group(2), m.start()) for m in re.finditer(
            r'((?:\w+\s*\.\s*)*?(?:\w+|findViewById(?:<[^>]*>)?\([^()]*\)))\??\.layoutParams\s+as\??\s+((?:\w+\.)*\w+)\.LayoutParams', s)]
        # (or that the code hands X.LayoutParams it makes: `X.LayoutParams p = new X.LayoutParams(...); v.setLayoutParams(p)`)
        # (the variable's last `new` before the call, in the same method)
        for m in re.finditer(r'\b(\w+)\s*\.\s*setLayoutParams\(\s*(?:new\s+((?:\w+\.)*\w+Layout)\.LayoutParams\s*\(|(\w+)\s*\))', s):
            # (its type the declaration's, `X.LayoutParams p = new LayoutParams(...)` in X's subclass, or the new one's)
            made = m.group(3) and [n for n in re.compile(r'(?:\b((?:\w+\.)*\w+Layout)\.LayoutParams\s+)?\b%s\s*=\s*new\s+(?:((?:\w+\.)*\w+Layout)\.)?LayoutParams\s*\('
                                                         % m.group(3)).finditer(s, 0, m.start()) if method_at(n.start()) == method_at(m.start())]
            if m.group(2) or made and (made[-1].group(2) or made[-1].group(1)):
                casts.append((m.group(1), m.group(2) or made[-1].group(2) or made[-1].group(1), m.start()))
        for expr, ptyp, pos in casts:
            f = re.search(r'findViewById(?:<[^>]*>)?\(\s*((?:\w+\.)+\w+)\s*\)', expr)
            at = ([layout_at(pos)], res_name(f.group(1))) if f else looked.get(expr.rsplit('.', 1)[-1].strip())
            if at and at[1] and ptyp.rsplit('.', 1)[-1] != 'ViewGroup':
                for one in at[0]:
                    self.parents[(one, at[1])] = ptyp
        # a view whose ConstraintLayout.LayoutParams the code gives a guideline's place (guideBegin, guideEnd, guidePercent)
        # only after checking that they are ConstraintLayout's: a guideline where nothing else types it (its lookup the
        # nearest before the check, or the file's only one)
        self.guides = set()
        for m in re.finditer(r'\bif\s*\([^{;]*?\b(\w+)\s*\.\s*getLayoutParams\(\)\s+instanceof\s+(?:\w+\.)*ConstraintLayout\.LayoutParams\b[^{;]*\{', s):
            if not re.search(r'\.\s*guide(?:Begin|End|Percent)\s*=[^=]', body_at(s, m.end() - 1)):
                continue
            d = list(re.finditer(r'\b%s\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?findViewById\(\s*((?:\w+\.)+\w+)\s*\)' % m.group(1), s[:m.start()]))
            at = ([layout_at(d[-1].start(), True)], res_name(d[-1].group(1))) if d else \
                looked.get(m.group(1)) if times.get(m.group(1)) == 1 else None
            for one in (at[0] if at and at[1] else []):
                self.guides.add((one, at[1]))
        # an id a RadioGroup is told to check(id), or that its OnCheckedChangeListener compares the checked id
        # with (==, case, a when branch), is a RadioButton in that group
        ID = r'((?:\w+\.)*\w+\.\w+)'
        for var, at in looked.items():
            if kinds.get(var, '').rsplit('.', 1)[-1] != 'RadioGroup':
                continue
            ids = re.findall(r'\b%s\s*\.\s*check\(\s*%s\s*\)' % (var, ID), s)
            for m in re.finditer(r'\b%s\s*\.\s*setOnCheckedChangeListener\b' % var, s):
                body = body_at(s, m.end())
                p = re.search(r'onCheckedChanged\s*\([^,()]*,\s*(?:final\s+)?(?:int\s+)?(\w+)|\{\s*\w+\s*,\s*(\w+)\s*->', s[m.end():m.end() + 300])
                cid = p and (p.group(1) or p.group(2))
                if cid:
                    ids += re.findall(r'\b%s\s*==\s*%s|%s\s*==\s*%s\b' % (cid, ID, ID, cid), body)
                    if re.search(r'\b(?:switch|when)\s*\(\s*%s\s*\)' % cid, body):
                        ids += re.findall(r'\bcase\s+%s\s*:|^\s*%s\s*->' % (ID, ID), body, re.M)
            for i in ids:
                i = ''.join(i) if isinstance(i, tuple) else i
                if res_name(i) and not i.startswith(('R.layout', 'R.string', 'R.drawable')):
                    for one in at[0]:
                        b = self.buttons.setdefault((one, at[1]), [])
                        if res_name(i) not in b:
                            b.append(res_name(i))
        # a fragment transaction's container (replace/add(id, fragment)) is a frame in the file's layout
        # (chained on beginTransaction(), or on a variable that holds one)
        tx = '|'.join(re.findall(r'(\w+)\s*(?::\s*\w+\s*)?=\s*(?:\w+\s*\.\s*)*(?:\w+\(\)\s*\.\s*)?beginTransaction\(\)', s)) or '(?!)'
        for m in re.finditer(r'(?:beginTransaction\(\)[^;{}]{0,200}?|\b(?:%s))\.\s*(?:replace|add)\(\s*((?:\w+\.)*\w+\.\w+)\s*,' % tx, s):
            if not m.group(1).endswith('.id'):     # a bound view's own id: its binding places it
                self.views.setdefault(layout_at(m.start()), []).append((res_name(m.group(1)), 'android.widget.FrameLayout'))
                # (the screen's own fragment manager finds it anywhere in the screen's view: its content view's lookup is one too)
                if re.search(r'(?:getSupportFragmentManager\(\)|\bsupportFragmentManager)\s*\.\s*$', s[max(0, m.start() - 60):m.start()]) and \
                        layout_at(m.start(), True) != layout_at(m.start()):
                    self.views.setdefault(layout_at(m.start(), True), []).append((res_name(m.group(1)), 'android.widget.FrameLayout'))
        # a ViewStub whose view the code inflates and casts to a type (`(T) stub.inflate()`), its layout set in no code:
        # the stub's layout is one of its own, a T (its file name the stub id's), holding the views T looks up in itself
        self.stubs = []
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(\w+)\s*\.\s*inflate\(\)', s):
            d = list(re.finditer(r'\b%s\s*=\s*(?:\(\s*ViewStub\s*\)\s*)?findViewById\(\s*((?:\w+\.)*\w+\.\w+)\s*\)' % m.group(2), s[:m.start()]))
            if d and res_name(d[-1].group(1)) and not re.search(r'\b%s\s*\.\s*setLayoutResource\(' % m.group(2), s):
                self.stubs.append((layout_at(d[-1].start(), True), res_name(d[-1].group(1)), m.group(1)))
        # (or called in the transaction's apply block: `beginTransaction().apply { replace(id, fragment) }`, in the screen's view)
        for a in re.finditer(r'beginTransaction\(\)\s*\.\s*apply\s*\{', s):
            for m in re.finditer(r'(?<![\w.])(?:replace|add)\(\s*((?:\w+\.)*\w+\.\w+)\s*,', body_at(s, a.end() - 1)):
                if not m.group(1).endswith('.id'):
                    self.views.setdefault(layout_at(a.start(), True), []).append((res_name(m.group(1)), 'android.widget.FrameLayout'))

    resolve = lambda self, simple, index: Binding.resolve(self, simple, index)


def file_name(name):
    if re.fullmatch(r'[a-z0-9_]+', name):
        return name
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', name)
    return re.sub(r'[^a-z0-9_]', '_', s.lower())


def own_view(fq):
    """a view class of this project's sources"""
    base = 'src/main/java/' + fq.replace('.', '/')
    return os.path.exists(base + '.java') or os.path.exists(base + '.kt')


def binding_field_casts(text):
    """`val p = binding?.field?.layoutParams` (or `val p: ViewGroup.LayoutParams? = ...`) then `p as? X.LayoutParams`:
    (the file's imported bindings, field, X)"""
    s = strip_comments(text)
    imports = dict((fq.rsplit('.', 1)[1], fq) for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M))
    bindings = [fq for n, fq in imports.items() if n.endswith('Binding')]
    out = []
    # (a cast on the same line is the variable's: `val p = v.layoutParams as X.LayoutParams`)
    pairs = [(m.group(2), re.match(r'\s+as\??\s+((?:\w+\.)*\w+)\.LayoutParams', s[m.end():]) or
              re.search(r'\b' + m.group(1) + r'\s+as\??\s+((?:\w+\.)*\w+)\.LayoutParams', s[m.end():]))
             for m in re.finditer(r'\bval\s+(\w+)\s*(?::\s*[\w.]+\??\s*)?=\s*[\w?.]*?\b(\w+)\??\.layoutParams\b', s)]
    # (or `binding?.field?.let { v -> v.layoutParams as X.LayoutParams }`: the field under the let's parameter)
    pairs += [(m.group(1), re.search(r'\b%s\.layoutParams\s+as\??\s+((?:\w+\.)*\w+)\.LayoutParams' % (m.group(2) or 'it'), body_at(s, m.end() - 1)))
              for m in re.finditer(r'\bbinding\w*\??\.(\w+)\??\.let\s*\{\s*(?:(\w+)\s*->)?', s)]
    # (or `binding?.field?.apply { layoutParams as X.LayoutParams }`: the field's own, the apply's receiver)
    pairs += [(m.group(1), re.search(r'(?<![\w.])layoutParams\s+as\??\s+((?:\w+\.)*\w+)\.LayoutParams', body_at(s, m.end() - 1)))
              for m in re.finditer(r'\bbinding\w*\??\.(\w+)\??\.apply\s*\{', s)]
    for field, c in pairs:
        if c:
            x = c.group(1)
            fq = imports.get(x.split('.')[0], '') + x[len(x.split('.')[0]):] if x.split('.')[0] in imports else \
                next((p + x for p in SHORT_PKGS if p + x in ANDROID_VIEWS), x)
            out.append((bindings, field, fq))
    return out


def binding_field_lists(text):
    """a binding field the file hands an adapter (`field.adapter = ...`, `field.setAdapter(...)`) and no layout manager
    (`field.layoutManager = ...`, `field.setLayoutManager(...)`, nor one inside `field.run/apply/also/let { }` or
    `with(field) { }`): (the file's imported bindings, field)"""
    s = strip_comments(text)
    imports = dict((fq.rsplit('.', 1)[1], fq) for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M))
    bindings = [fq for n, fq in imports.items() if n.endswith('Binding')]
    out = []
    for field in sorted(set(re.findall(r'\b(\w+)\??\.(?:adapter\s*=[^=]|setAdapter\()', s))):
        if re.search(r'\b%s\??\.(?:layoutManager\s*=[^=]|setLayoutManager\()' % field, s) or any(
                re.search(r'\blayoutManager\s*=[^=]|\bsetLayoutManager\(', body_at(s, m.end() - 1))
                for m in re.finditer(r'\b%s\??\.(?:run|apply|also|let)\s*\{|\bwith\s*\(\s*[\w?.]*\b%s\s*\)\s*\{' % (field, field), s)):
            continue
        out.append((bindings, field))
    return out


def inflated_children(text):
    """a view class that takes its children by position when it is inflated (`titleView = getChildAt(0) as? TextView`
    in onFinishInflate or a method it calls): (its full name, the children's types in order)"""
    s = strip_comments(text)
    cm = re.search(r'\bclass\s+(\w+)', s)
    fin = re.search(r'\bonFinishInflate\s*\(\s*\)[^{;]*\{', s)
    if not cm or not fin:
        return None
    body = body_at(s, fin.end() - 1)
    for c in re.findall(r'(?<![\w.])(\w+)\s*\(\s*\)', body):     # (and in the file's methods it calls)
        h = re.search(r'\b(?:fun|void)\s+%s\s*\(\s*\)[^{;=]*\{' % c, s)
        body += body_at(s, h.end() - 1) if h else ''
    imports = dict((fq.rsplit('.', 1)[1], fq) for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M))
    at = {}
    for a, b, c, d in re.findall(r'(?<![\w.])getChildAt\(\s*(\d+)\s*\)\s*as\??\s+([\w.]+)|\(\s*([\w.]+)\s*\)\s*getChildAt\(\s*(\d+)\s*\)', body):
        n, typ = (int(a), b) if a else (int(d), c)
        at[n] = imports.get(typ, typ)
    if not at or sorted(at) != list(range(len(at))):
        return None
    pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
    return pkg + '.' + cm.group(1), [at[n] for n in sorted(at)]


CHILDREN = {}    # a view class -> the types of the children it takes by position when inflated


def tag(fq):
    fq = CONCRETE.get(fq, fq)
    for p in SHORT_PKGS:
        if fq.startswith(p) and fq in ANDROID_VIEWS:
            return fq[len(p):]
    return fq


ANDROID_VIEWS = set()
SOURCES = {}     # class simple name -> its file's text (the first file of that name)


def block_start(s, pos):
    """where the innermost {...} block around pos opens (within 3000 characters)"""
    depth = 0
    for j in range(pos - 1, max(-1, pos - 3000), -1):
        depth += {'}': 1, '{': -1}.get(s[j], 0)
        if depth < 0:
            return j
    return 0


def view_binding(name, pkg, imports):
    """'@' + the binding class name names, if it is a view binding of this tree's files (which this tool places)"""
    fq = name if '.' in name else imports.get(name, pkg + '.' + name)
    p = os.path.join(SRC, fq.replace('.', '/') + '.java')
    vb = os.path.exists(p) and re.search(r'implements\s+(?:androidx\.viewbinding\.)?ViewBinding\b', open(p, encoding='utf-8', errors='replace').read())
    return '@' + fq if vb else None


def type_arg_binding(s, pkg, imports, depth=0):
    """'@' + the binding class that a class's declaration in s, or its base class's, gives its base as a type argument"""
    cm = re.search(r'\bclass\s+\w+(?:<[^{]*?>)?[^{]*?(?:\bextends\s+([\w.]+)|:\s*([\w.]+)(?=\s*[<(]))\s*', s)
    base = cm and (cm.group(1) or cm.group(2))
    if not base or depth > 8:
        return None
    args = re.match(r'<((?:[^<>{]|<[^<>{]*>)*)>', s[cm.end():])
    b = args and re.search(r'\b((?:[a-z]\w*\.)*[A-Z]\w*Binding\w*)\b(?<!\bViewBinding)(?<!\bViewDataBinding)', args.group(1))
    if b:
        return view_binding(b.group(1), pkg, imports)
    fq = base if '.' in base else imports.get(base, pkg + '.' + base)
    p = next((os.path.join(SRC, fq.replace('.', '/') + e) for e in ('.java', '.kt')
              if os.path.exists(os.path.join(SRC, fq.replace('.', '/') + e))), None)
    if not p:
        return None
    t = strip_comments(open(p, encoding='utf-8', errors='replace').read())
    tp = (re.search(r'^\s*package\s+([\w.]+)', t, re.M) or [None, ''])[1]
    return type_arg_binding(t, tp, dict((q.rsplit('.', 1)[1], q) for q in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', t, re.M)), depth + 1)


def source_of(name):
    if not SOURCES:
        for d, _, fs in sorted(os.walk(SRC)):
            for f in sorted(fs):
                if f.endswith(('.java', '.kt')):
                    SOURCES.setdefault(f.rsplit('.', 1)[0], os.path.join(d, f))
    p = SOURCES.get(name)
    return open(p, encoding='utf-8', errors='replace').read() if p else ''
FILES = {}     # layout name -> file name


def main():
    global ANDROID_VIEWS
    jar = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar'))[0]
    for n in zipfile.ZipFile(jar).namelist():
        m = re.fullmatch(r'(android/(?:widget|webkit|view)/[A-Za-z]+)\.class', n)
        if m:
            ANDROID_VIEWS.add(m.group(1).replace('/', '.'))
    aliases = sys.argv[sys.argv.index('--aliases') + 1] if '--aliases' in sys.argv else None
    index, others, imported = {}, [], set()     # imported: what the files in the build import
    field_casts = []    # (binding classes the file imports, field, parent type) of a binding field's LayoutParams cast
    field_lists = []    # (binding classes the file imports, field) of a list the code hands an adapter and no layout manager
    listed = set(open('build/left-out.txt').read().split())
    for d, _, fs in sorted(os.walk(SRC)):
        for f in sorted(fs):
            if f.endswith(('.java', '.kt')):
                p = os.path.join(d, f)
                t = open(p, encoding='utf-8', errors='replace').read()
                if p not in listed:
                    imported.update(re.findall(r'^import\s+([\w.]+)', t, re.M))
                if f.endswith('.java') and re.search(r'implements\s+(?:androidx\.viewbinding\.)?ViewBinding\b', t):
                    b = Binding(p, t)
                    index[b.fq] = b
                # (or that returns a layout from a getter: a custom view's base inflates it into itself, as the base's lookups' layout)
                elif 'findViewById' in t or 'getView' in t or 'R.layout.' in t or 'inflate(' in t or 'setContentView(' in t or \
                        re.search(r'\breturn\s+(?:[A-Z]\w*\.layout|LayoutIds\d*|LayoutRes\d*|Layouts|LayoutResources|ResLayouts?)\.\w+', t) or \
                        any(holder_layout(dict((i.rsplit('.', 1)[1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;', t, re.M)), r)
                            for r in re.findall(r'\breturn\s+([A-Z]\w*\.\w+)\s*;', t)):
                    others.append(Other(p, t))
                if 'layoutParams' in t:
                    field_casts.extend(binding_field_casts(t))
                if 'dapter' in t:
                    field_lists.extend(binding_field_lists(t))
                if 'getChildAt(' in t and 'onFinishInflate' in t:
                    CHILDREN.update([inflated_children(t)] if inflated_children(t) else [])
    # layout name -> {'root': type, 'views': OrderedDict id -> (type, include file, children)}
    layouts = OrderedDict()
    # bindings that some file imports first, so that where two cast one view differently the used one's type wins
    for b in sorted(index.values(), key=lambda b: (b.fq not in imported, b.path)):
        for ln in b.layouts:
            lay = layouts.setdefault(ln, {'roots': [], 'views': OrderedDict()})
            lay['roots'].append(b.resolve(b.root_type, index))
            if b.fq in imported:
                lay.setdefault('used_roots', []).append(lay['roots'][-1])
                lay.setdefault('used_by', []).append((lay['roots'][-1], b.fq))
            add_views(b, b.views, None, lay['views'], index)
    # a binding field whose LayoutParams the code casts to X.LayoutParams (through a variable) sits in an X
    for bfqs, field, ptyp in field_casts:
        for b in (index[fq] for fq in bfqs if fq in index):
            for v in b.views:
                if v[3] == b.field_vars.get(field, field) and v[1]:
                    for ln in b.layouts:
                        layouts.setdefault(ln, {'roots': [], 'views': OrderedDict()}).setdefault('parents', {})[v[1]] = tag(ptyp)
    # a list that the code hands an adapter and no layout manager had its layout manager in its layout
    for bfqs, field in field_lists:
        for b in (index[fq] for fq in bfqs if fq in index):
            for v in b.views:
                if v[3] == field and v[1]:
                    for ln in b.layouts:
                        layouts.setdefault(ln, {'roots': [], 'views': OrderedDict()}).setdefault('lists', set()).add(v[1])
    # the older copy of the app (com/jaltatia/ipc) last, so that the newer code's view types win
    by_class = {os.path.basename(o.path).rsplit('.', 1)[0]: o for o in others}
    by_fq = {o.pkg + '.' + o.cls: o for o in others if o.cls}
    for o in others:     # a layout handed to a class's constructor holds that class's lookups
        for c, ns in o.passed.items():
            # (the class as the file names it, by its import or its own package, where two files hold one class name)
            t = by_fq.get(o.imports.get(c, o.pkg + '.' + c)) or by_class.get(c)
            # (an inner holder class of another file, made through an instance of its outer class: the views of the
            # layouts that file makes it with, where one file declares a holder of that name)
            hs = [] if t else [h for h in others if c in h.holders]
            h = hs[0] if len(hs) == 1 else None
            for n in ns if h else []:
                if n not in h.layouts:
                    h.views[n] = [v for made in h.holders[c] for v in h.views.get(made, [])]
                    h.nest.update(((n, i), p) for (r, i), p in list(h.nest.items()) if r in h.holders[c])
                    h.parents.update(((n, i), p) for (r, i), p in list(h.parents.items()) if r in h.holders[c])
                    h.layouts.append(n)
            if t:
                for n in ns:
                    if n not in t.layouts:
                        t.views.setdefault(n, []).extend(t.views.get(None, []))
                        t.layouts.append(n)
    # an abstract base class that names no layout of its own looks its views up in each concrete subclass's layout
    for o in others:
        if o.abstract or not o.strong:
            continue
        b, seen = by_fq.get(o.base), set()
        while b and b.abstract and b not in seen:
            seen.add(b)
            if not b.layouts:
                own = o.views.setdefault(o.strong[0], [])
                # the base's view types read by the base's own imports and package
                own.extend(v for v in ((i, b.resolve(t, index)) for i, t in b.views.get(None, [])) if v not in own)
                # (with the views the base looks up inside another it looked up: errorLayout.findViewById(x))
                o.nest.update(((o.strong[0], i), p) for (r, i), p in b.nest.items() if r is None and (o.strong[0], i) not in o.nest)
            b = by_fq.get(b.base)
    # a subclass that overrides the layout getter its base inflates into itself (TPSearchEditTextCombine's getInflateID):
    # the base's lookups of its own layout are views of the subclass's layout too
    for o in others:
        b, seen = by_fq.get(o.base), set()
        while b and b not in seen:
            seen.add(b)
            for g in b.self_getters & set(o.getters):
                own = o.views.setdefault(o.getters[g], [])
                own.extend(v for v in ((i, b.resolve(t, index)) for i, t in b.views.get(b.getters.get(g), [])) if v not in own)
            b = by_fq.get(b.base)
    for o in sorted(others, key=lambda o: '/com/jaltatia/ipc/' in o.path):     # code that inflates a layout itself: a vertical LinearLayout with the views it looks up
        for ref in o.layouts:
            b = index.get(ref[1:]) if ref.startswith('@') else None
            ln = b.layouts[0] if b and b.layouts else ref
            if ln.startswith('@'):
                continue
            lay = layouts.setdefault(ln, {'roots': [], 'views': OrderedDict()})
            if ln in o.root_casts:
                lay['roots'].append(o.resolve(o.root_casts[ln], index))
            if ln in o.root_ids:
                lay['root_id'] = o.root_ids[ln]
            for (r, idn), ptyp in o.parents.items():
                if r == ref:
                    lay.setdefault('parents', {})[idn] = tag(o.resolve(ptyp, index))
            for idn, typ in sorted(o.views.get(ref, []), key=lambda v: (ref, v[0]) in o.nest):   # a view's parent first
                e = find_view(lay['views'], idn)
                par = o.nest.get((ref, idn))
                if isinstance(par, list):   # under each view of an id array: a copy in each
                    for p in par:
                        pe = find_view(lay['views'], p)
                        if pe is not None and (pe[0] == 'android.view.View' or pe[0].endswith('Layout')) and idn not in pe[2]:
                            if pe[0] == 'android.view.View':
                                pe[0] = 'android.widget.LinearLayout'
                            pe[2][idn] = [o.resolve(typ, index), None, OrderedDict()]
                    continue
                pe = find_view(lay['views'], par) if par and par != idn else None
                if pe is not None and idn not in pe[2] and (e is None or idn in lay['views']) and \
                        (pe[0] == 'android.view.View' or pe[0].endswith('Layout')):
                    if pe[0] == 'android.view.View':
                        pe[0] = 'android.widget.LinearLayout'
                    pe[2][idn] = lay['views'].pop(idn, None) or [o.resolve(typ, index), None, OrderedDict()]
                    continue
                if e is None:
                    lay['views'][idn] = [o.resolve(typ, index), None, OrderedDict()]
                elif e[0] == 'android.view.View' or e[0] == 'android.view.ViewGroup' and o.resolve(typ, index) != 'android.view.View':
                    e[0] = o.resolve(typ, index)     # (a View, or a ViewGroup, lookup takes the narrower type)
            for r, idn in o.guides:
                e = find_view(lay['views'], idn) if r == ref else None
                if e is not None and e[0] == 'android.view.View':
                    e[0] = 'androidx.constraintlayout.widget.Guideline'
                elif e is not None and not e[0].endswith('.Guideline'):
                    # (a binding types it as another view: the check lets the code pass it by, it is in no ConstraintLayout)
                    lay.setdefault('parents', {})[idn] = 'FrameLayout'
            for (r, gid), bids in o.buttons.items():
                g = find_view(lay['views'], gid) if r == ref else None
                for bid in bids if g is not None else []:
                    b = lay['views'].pop(bid, None) or find_view(g[2], bid) or ['android.widget.RadioButton', None, OrderedDict()]
                    if b[0] == 'android.view.View':
                        b[0] = 'android.widget.RadioButton'
                    g[2][bid] = b[:3] + [True]      # True: it shows a text
    by_path = {o.path: o for o in others}
    for o in others:
        for ref, sid, typ in o.stubs:
            b = index.get(ref[1:]) if ref and ref.startswith('@') else None
            e = find_view(layouts.get(b.layouts[0] if b and b.layouts else ref, {}).get('views', {}), sid)
            fq = o.resolve(typ, index)
            t = next((by_path[q] for q in (os.path.join(SRC, *fq.split('.')) + x for x in ('.java', '.kt')) if q in by_path), None)
            if e is not None and t is not None:
                sl = file_name(sid)
                lay = layouts.setdefault(sl, {'roots': [fq], 'views': OrderedDict()})
                for idn, vt in t.views.get(None, []):
                    v = lay['views'].setdefault(idn, [t.resolve(vt, index), None, OrderedDict()])
                    if v[0] == 'android.view.View':
                        v[0] = t.resolve(vt, index)
                e[1] = sl
    items = {(index[n[1:]].layouts or [n])[0] if n.startswith('@') and n[1:] in index else n for o in others for n in o.items}
    os.makedirs(OUT, exist_ok=True)
    files = {}       # file name -> layout name; a valid name is its own file name
    for ln in sorted(layouts, key=lambda ln: file_name(ln) != ln):
        fn, k = file_name(ln), 1
        while fn in files:
            k += 1
            fn = '%s_%d' % (file_name(ln), k)
        files[fn] = ln
    FILES.update((ln, fn) for fn, ln in files.items())
    # the data-binding mappers find a layout's binding by its root's tag "layout/<file name>_0"
    tags = {m for d, _, fs in os.walk(SRC) for f in fs if f == 'DataBinderMapperImpl.java'
            for m in re.findall(r'"layout/(\w+)_0"', open(os.path.join(d, f), encoding='utf-8').read())}
    for fn in sorted(tags - set(files)):
        print('LayoutGen: a mapper names the tag layout/%s_0 of a layout that no binding or file here names' % fn)
    dbind = data_bindings()
    n = 0
    for fn, ln in sorted(files.items()):
        lay = layouts[ln]
        if fn in dbind:     # a data binding's views: its root's type, ids and binding_N tags, as its mapBindings reads them
            lay['roots'], lay['used_roots'] = [dbind[fn][0]], None
            for key, typ in dbind[fn][1]:
                if find_view(lay['views'], key) is None:
                    lay['views'][key] = [typ, None, OrderedDict()]
            for key, cls in dbind[fn][2]:   # an included binding's slot: an <include> of its layout
                b = next((index[fq] for fq in index if fq.rsplit('.', 1)[-1] == cls and index[fq].layouts), None)
                if b and key and find_view(lay['views'], key) is None:
                    lay['views'][key] = ['android.view.View', b.layouts[0], OrderedDict()]
                b = next((index[fq] for fq in index if fq.rsplit('.', 1)[-1] == cls and not index[fq].layouts), None)
                if b and key and find_view(lay['views'], key) is None:    # (one with no layout of its own: its views in place)
                    full = lambda t: b.imports.get(t, t) if '.' in t or t in b.imports else next(
                        (k + t for k in SHORT_PKGS if k + t in ANDROID_VIEWS), 'android.view.View')
                    lay['views'][key] = [full(b.root_type or 'FrameLayout'), None, OrderedDict(
                        (v[1], [full(v[2]), None, OrderedDict()]) for v in b.views if v[0] is None and v[1])]
        # bindings that share a layout name but cast its root to other types: the most common type
        # (of the bindings some file imports, where there are such)
        roots = lay.get('used_roots') or lay['roots']
        roots = [r for r in roots if r not in ('View', 'android.view.View')] or roots     # a View root takes any type
        root = tag(max(roots, key=roots.count) if roots else 'android.widget.LinearLayout')
        other = sorted(fq for r, fq in lay.get('used_by', []) if tag(r) != root and r not in ('View', 'android.view.View'))
        if other:    # their bind fails on this layout: such a binding needs a layout name of its own
            print('LayoutGen: %s is a %s; these bindings cast its root to another type: %s' % (ln, root, ', '.join(other)))
        out = ['<?xml version="1.0" encoding="utf-8"?>']
        write_view(out, root, lay.get('root_id'), lay['views'], layouts, 0, 'item' if ln in items else True, lay.get('parents', {}),
                   root_tag='layout/%s_0' % fn if fn in tags else None, lists=lay.get('lists', set()))
        p = os.path.join(OUT, fn + '.xml')
        text = '\n'.join(out) + '\n'
        if not os.path.exists(p):    # a layout already there is kept: the written ones were placed for a phone since
            open(p, 'w').write(text)
        n += 1
    print('LayoutGen: %d binding classes, %d other files, %d layouts' % (len(index), len(others), n))
    if aliases:
        items = ['    <item type="layout" name="%s">@layout/%s</item>' % (ln, fn)
                 for ln, fn in FILES.items() if fn != ln]
        open(aliases, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
                                 + ''.join(i + '\n' for i in items) + '</resources>\n')
        print('LayoutGen: %d layout aliases in %s' % (len(items), aliases))


def data_bindings():
    """file name -> (root type, [(id or '#binding_N', type)]) of each data binding a mapper makes for a tagged layout
    (those that include no other layout)"""
    out = {}
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f != 'DataBinderMapperImpl.java':
                continue
            ms = strip_comments(open(os.path.join(d, f), encoding='utf-8').read())
            imports = dict((fq.rsplit('.', 1)[1], fq) for fq in re.findall(r'^\s*import\s+([\w.]+)\s*;', ms, re.M))
            pkg = re.search(r'^\s*package\s+([\w.]+)', ms, re.M).group(1)
            for fn, cls in re.findall(r'"layout/(\w+)_0"\.equals\(\w+\)\)\s*\{\s*(?:[\w.]+\s+\w+\s*;\s*)?(?:return\s+|(?:[\w.]+\s+)?\w+\s*=\s*)new\s+([\w.]+)\(', ms):
                fq = cls if '.' in cls else imports.get(cls, pkg + '.' + cls)
                p = os.path.join(SRC, fq.replace('.', '/') + '.java')
                t = strip_comments(open(p, encoding='utf-8').read()) if os.path.exists(p) else ''
                n = re.search(r'mapBindings\(\s*\w+\s*,\s*\w+\s*,\s*(\d+)\s*,\s*(?:\(\s*[\w.]+\s*\)\s*)?([\w.]+)(?:\s*,\s*([\w.]+))?', t)
                if not n or n.group(2) != 'null' and re.search(r'\b%s\s*=\s*new\b' % n.group(2).split('.')[-1], t):
                    continue
                timports = dict((q.rsplit('.', 1)[1], q) for q in re.findall(r'^\s*import\s+([\w.]+)\s*;', t, re.M))
                def full(typ):
                    if '.' in typ:
                        return typ
                    if typ in timports:
                        return timports[typ]
                    return next((k + typ for k in SHORT_PKGS if k + typ in ANDROID_VIEWS), 'android.view.View')
                arr = re.search(r'Object\[\]\s+(\w+)\s*\)', t)     # the constructor's mapped views
                arr = arr.group(1) if arr else 'bindings'
                casts = {int(i): full(c) for c, i in re.findall(r'\(\s*([\w.]+)\s*\)\s*%s\[(\d+)\]' % arr, t)}
                # (the id map: sViewsWithIds, or whatever the binding hands mapBindings as its last argument, VIEW_INDEX_MAP)
                idmap = r'\w*[vV]iewsWithIds' + ('|' + re.escape(n.group(3).split('.')[-1]) if n.group(3) and n.group(3) != 'null' else '')
                # (or a local the map is assigned from: `viewsWithIds = sparseIntArray`)
                idmap += ''.join('|' + a for a in re.findall(r'\b(?:%s)\s*=\s*(\w+)\s*;' % idmap, t))
                ids = {int(i): res_name(r) for r, i in re.findall(r'\b(?:%s)\.put\(\s*([\w.]+)\s*,\s*(\d+)\s*\)' % idmap, t)}
                # an included layout's slot (`XBinding.bind((View) bindings[i])` when not null): the included binding's views
                inc = {int(i) for i in re.findall(r'Binding\.bind\(\s*\(\s*View\s*\)\s*%s\[(\d+)\]' % arr, t)}
                incs = [(ids.get(int(i)), c + 'Binding') for c, i in re.findall(r'(\w+)Binding\.bind\(\s*\(\s*View\s*\)\s*%s\[(\d+)\]' % arr, t)]
                views = [(ids.get(i) or '#binding_%d' % i, casts.get(i, 'android.view.View')) for i in range(1, int(n.group(1))) if i not in inc]
                out[fn] = (casts.get(0, 'android.widget.LinearLayout'), views, incs)
    return out


def holds_any(views, ids):
    """whether a view tree holds a view of one of the ids"""
    return any(idn in ids or holds_any(e[2], ids) for idn, e in views.items())


def find_view(views, idn):
    """the entry of id idn anywhere in a layout's view tree"""
    if idn in views:
        return views[idn]
    for e in views.values():
        found = find_view(e[2], idn)
        if found is not None:
            return found
    return None


def add_views(b, views, parent, into, index, depth=0):
    for v in views:
        if v[0] != parent:
            continue
        pv, idn, typ, var, inc = v
        inc_b = index.get(b.resolve(inc, index)) if inc else None
        entry = into.get(idn)
        if entry is None:
            entry = into[idn] = [b.resolve(typ, index), None, OrderedDict()]
        elif entry[0] == 'android.view.View':   # a View lookup takes any type: keep the narrower one
            entry[0] = b.resolve(typ, index)
        if inc_b is not None and depth < 8:
            if inc_b.layouts:
                entry[1] = inc_b.layouts[0]
            else:
                if inc_b.root_type:
                    entry[0] = inc_b.resolve(inc_b.root_type, index)
                add_views(inc_b, inc_b.views, None, entry[2], index, depth + 1)
        if var:
            add_views(b, views, var, entry[2], index, depth)


ONE_CHILD = ('ScrollView', 'NestedScrollView', 'HorizontalScrollView', 'SmartRefreshLayout')   # views that take one content child


@functools.lru_cache(maxsize=None)
def built_view(typ, has_children):
    """a view class of this project's packages that is in no file or not built (build/left-out.txt) can't be
    inflated: a plain View (a FrameLayout where it holds views) stands in its place"""
    pkg, _, name = typ.rpartition('.')
    if not pkg or not os.path.isdir(os.path.join(SRC, *pkg.split('.')[:2])):
        return typ      # a framework or library class (its package is not this project's)
    pkg_dir = os.path.join(SRC, *pkg.split('.'))
    path = next((os.path.join(pkg_dir, name + e) for e in ('.java', '.kt') if os.path.exists(os.path.join(pkg_dir, name + e))), None)
    if path is None and os.path.isdir(pkg_dir):     # a nested class or one declared in another file of its package
        path = next((os.path.join(pkg_dir, f) for f in sorted(os.listdir(pkg_dir)) if f.endswith(('.java', '.kt')) and
                     re.search(r'\b(?:class|interface|object)\s+%s\b' % re.escape(name),
                               open(os.path.join(pkg_dir, f), encoding='utf-8', errors='replace').read())), None)
    if path is not None and os.path.relpath(path) not in LISTED:
        return typ
    return 'FrameLayout' if has_children else 'View'


LISTED = {l.strip() for l in open('build/left-out.txt') if l.strip() and not l.startswith('#')} \
    if os.path.exists('build/left-out.txt') else set()


def write_view(out, typ, idn, children, layouts, ind, root=False, parents={}, text=False, root_tag=None, lists=set()):
    typ = built_view(typ, bool(children))
    if typ in ('View', 'android.view.View') and children:     # a plain View can't hold views: a vertical LinearLayout does
        typ = 'LinearLayout'
    pad = '    ' * ind
    attrs = []
    if root:
        attrs.append('xmlns:android="%s"' % ANDROID)
    if idn and idn.startswith('#'):     # a data binding's view found by its tag
        attrs.append('android:tag="%s"' % idn[1:])
    elif idn:
        attrs.append('android:id="@+id/%s"' % idn)
    if root_tag:
        attrs.append('android:tag="%s"' % root_tag)
    attrs.append('android:layout_width="match_parent"')
    # a row wraps its views; a bare View, which takes all the height it is offered (the status bar's, in the main
    # screen's column, left the tabs' fragments none), has none: the code sizes one that has a size
    # (nor has a refresh view that holds no view: it takes all the height offered too, and the list it pulls, which the
    # code looks up beside it, got none: the share page's contacts)
    attrs.append('android:layout_height="%s"' % ('match_parent' if root is True else
                                                 '0dp' if typ in ('View', 'android.view.View')
                                                 or (typ.endswith('.SwipeRefreshLayout') and not children) else 'wrap_content'))
    if text and idn:      # a radio group's button: the words of its id, less the widget's own
        words = [w for w in idn.split('_') if w.lower() not in ('radio', 'btn', 'button', 'rb', 'rbtn')] or [idn]
        attrs.append('android:text="%s"' % ' '.join(words).capitalize())
    if typ in ('LinearLayout', 'androidx.appcompat.widget.LinearLayoutCompat'):
        attrs.append('android:orientation="vertical"')
    elif typ.endswith('.Guideline'):      # ConstraintLayout reads a guideline's orientation when it lays it out
        attrs.append('android:orientation="horizontal"')
        # (and its position: without one, ConstraintLayout lays it out as a plain widget, whose side anchors a guideline lacks)
        attrs += ['xmlns:app="http://schemas.android.com/apk/res-auto"', 'app:layout_constraintGuide_begin="0dp"']
    elif typ.endswith('.AppBarLayout'):
        # its own behavior declared, as CoordinatorLayout would attach it only at the first layout: a screen that
        # sets the behavior's drag callback in onCreate (VideoDetailActivity) finds it there
        attrs += ['xmlns:app="http://schemas.android.com/apk/res-auto"',
                  'app:layout_behavior="com.google.android.material.appbar.AppBarLayout$Behavior"']
    elif typ.endswith('RecyclerView') and idn in lists:
        # a list the code hands an adapter and no layout manager (VideoListFragment's, which reads it back as a
        # LinearLayoutManager): its layout names one, or it lays out no row
        attrs += ['xmlns:app="http://schemas.android.com/apk/res-auto"',
                  'app:layoutManager="androidx.recyclerview.widget.LinearLayoutManager"']
    head = pad + '<' + typ + ' ' + ' '.join(attrs)
    if not children and typ in CHILDREN:
        # a view that takes its children by position when inflated (ExpandableLinearLayout: the title, then the
        # toggle): its layout gives it those
        out.append(head + '>')
        for ctyp in CHILDREN[typ]:
            write_view(out, tag(ctyp), None, OrderedDict(), layouts, ind + 1)
        out.append(pad + '</' + typ + '>')
        return
    if not children:
        out.append(head + ' />')
        return
    out.append(head + '>')
    wrap = typ.rsplit('.', 1)[-1] in ONE_CHILD and len(children) > 1
    inner = pad + '    ' if wrap else pad      # a wrapped view's children: in one vertical LinearLayout
    if wrap:
        out.append(inner + '<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
    # children whose LayoutParams the code casts to another parent's type: together in a view of that type
    groups = OrderedDict()
    for cid in children:
        groups.setdefault(parents.get(cid) if parents.get(cid) not in (None, typ) else '', []).append(cid)
    for ptyp, cids in groups.items():
        if ptyp:
            write_view(out, ptyp, None, OrderedDict((c, children[c]) for c in cids), layouts, len(inner) // 4 + 1, parents=parents,
                       lists=lists)
            continue
        # a binding finds its ids child by child, depth first: the project's own views (which inflate layouts
        # of their own, such as a title bar's) go after the plain ones, so that an id both hold is the layout's
        # (and a view holding an id that one of its siblings has goes after that sibling: the sibling's is the binding's)
        for cid in sorted(cids, key=lambda c: (holds_any(children[c][2], cids), own_view(children[c][0]))):
            ctyp, inc, sub = children[cid][:3]
            if inc and ctyp.endswith('ViewStub'):      # a stub's own layout
                out.append('%s    <ViewStub android:id="@+id/%s" android:layout="@layout/%s" android:layout_width="match_parent" android:layout_height="wrap_content" />'
                           % (inner, cid, FILES[inc]))
            elif inc:
                out.append('%s    <include android:id="@+id/%s" layout="@layout/%s" android:layout_width="match_parent" android:layout_height="wrap_content" />'
                           % (inner, cid, FILES[inc]))
            else:
                write_view(out, tag(ctyp), cid, sub, layouts, len(inner) // 4 + 1, parents=parents, text=len(children[cid]) > 3,
                           lists=lists)
    if wrap:
        out.append(inner + '</LinearLayout>')
    out.append(pad + '</' + typ + '>')


if __name__ == '__main__':
    main()
