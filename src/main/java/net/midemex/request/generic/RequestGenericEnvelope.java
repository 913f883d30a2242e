/*
 * Writes a SOAP request for BaseInterfaceApi. Simple XML writes Envelope and Body in the soap
 * namespace, then hands the body to OperationConverter, which writes the operation element and its
 * children by hand. The type is write-only; reading one back throws.
 */
package net.midemex.request.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import java.util.Map;

/**
 * SOAP request: the body holds one element named after the operation, with one child element per
 * parameter (a null value is sent empty).
 */
@Root(name = "Envelope")
@Namespace(prefix = "soap", reference = RequestGenericEnvelope.SOAP)
public class RequestGenericEnvelope {
    /**
     * The SOAP 1.1 envelope namespace, shared by Envelope and Body.
     */
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    @Element(name = "Body")
    @Namespace(prefix = "soap", reference = SOAP)
    @Convert(OperationConverter.class)
    public final Operation body;

    public RequestGenericEnvelope(String operation, Map<String, ?> parameters) {
        body = new Operation(operation, parameters);
    }

    public static class Operation {
        public final String name;
        /**
         * Held by reference, so any change to the map before sending reaches the request.
         */
        public final Map<String, ?> parameters;

        Operation(String name, Map<String, ?> parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    public static class OperationConverter implements Converter<Operation> {
        @Override
        public Operation read(InputNode node) {
            throw new UnsupportedOperationException("requests are only written");
        }

        @Override
        public void write(OutputNode node, Operation operation) throws Exception {
            OutputNode element = node.getChild(operation.name);
            // Children follow the map's iteration order, which mapOf keeps as inserted. For
            // example, "cdApp" to 3 and "dsOpt" to null give <cdApp>3</cdApp> followed by an empty
            // <dsOpt> element.
            for (Map.Entry<String, ?> parameter : operation.parameters.entrySet()) {
                Object value = parameter.getValue();
                element.getChild(parameter.getKey()).setValue(value == null ? "" : value.toString());
            }
        }
    }
}
