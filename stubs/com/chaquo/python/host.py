# Host of the chaquopy stand-in (stubs/com/chaquo/python): runs in Debian's python3 and takes one JSON request a
# line from Java, an import of a module from the folder given as argument or a call of a held object's attribute,
# and answers the result's id and str(). Calls that Python makes on a Java object go back as callback lines.
import importlib
import json
import sys

sys.path.insert(0, sys.argv[1])
channel = sys.stdout
sys.stdout = sys.stderr
objects = []


def send(message):
    channel.write(json.dumps(message) + '\n')
    channel.flush()


class JavaObject:
    def __init__(self, id):
        self.id = id

    def __getattr__(self, name):
        return lambda *args: send({'callback': self.id, 'name': name, 'args': list(args)})


def value(arg):
    if isinstance(arg, dict):
        return objects[arg['py']] if 'py' in arg else JavaObject(arg['java'])
    return arg


for line in sys.stdin:
    request = json.loads(line)
    try:
        if request['op'] == 'import':
            result = importlib.import_module(request['name'])
        else:
            result = getattr(objects[request['obj']], request['name'])(*map(value, request['args']))
        if result is None:
            send({})
        else:
            objects.append(result)
            send({'id': len(objects) - 1, 'str': str(result)})
    except Exception as e:
        send({'error': '%s: %s' % (type(e).__name__, e)})
