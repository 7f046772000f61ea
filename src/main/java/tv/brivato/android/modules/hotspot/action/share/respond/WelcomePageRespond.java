/*
 * Serves the welcome page. The HTML asset welcome/load.html is parsed as XML with DOM, and its
 * link, image and download-anchor addresses are rewritten to point back at this server's asset and
 * apk actions. The result is serialized to an indented UTF-8 string and sent as text/html. Any
 * failure to read, parse or serialize is logged and becomes a plain-text INTERNAL_ERROR response.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class WelcomePageRespond extends BaseRespond {
	
	private final String TAG = WelcomePageRespond.class.getSimpleName();

	/**
	 * Every catch branch uses this reply, and the exception's message is placed in the body text.
	 */
	private Response error(Exception e) {
		DebugLog.debug(TAG, "error");
		return new Response(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: Exception: "
                + e.getMessage());
	}

	@Override
	public Response respond(IHTTPSession session, BaseAction action) {
		DebugLog.debug(TAG, "respond");
		// The request URI is the prefix of every rewritten address; for example, uri "/" and href
		// "css/a.css" give "/ResourceShareAction.rsa?action=asset&path=welcome/css/a.css".
		String uri = session.getUri();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		String xmlStr;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			//parse html file with DOM mode.
			Document document = builder.parse(action.getContext().getAssets().open("welcome/load.html"));
			//get root node.
			Element element = document.getDocumentElement();
			//modify link node.
			NodeList list = element.getElementsByTagName("link");
			for(int i = 0; i < list.getLength(); i++) {
				Element node = (Element) list.item(i);
				// The original href is kept as the path parameter, relative to the welcome folder,
				// so the asset action can find the same file.
				node.setAttribute("href", uri + "ResourceShareAction.rsa?action=asset&path=welcome/" + 
							node.getAttribute("href"));
			}
			//modify img node.
			list = element.getElementsByTagName("img");
			for(int i = 0; i < list.getLength(); i++) {
				Element node = (Element) list.item(i);
				node.setAttribute("src", uri + "ResourceShareAction.rsa?action=asset&path=welcome/" + 
							node.getAttribute("src"));
			}
			//modify apk link.
			list = element.getElementsByTagName("a");
			for(int i = 0; i < list.getLength(); i++) {
				Element node = (Element) list.item(i);
				// Only the first anchor with id apk_downloadUrl is rewritten, and the loop stops
				// there, so the apk path is fetched only when such an anchor exists.
				if("apk_downloadUrl".equals(node.getAttribute("id"))) {
					String apkPath = getResourceShare(action.getContext()).getApkPath();
					node.setAttribute("href", uri + "ResourceShareAction.rsa?action=apk&path=" + 
							apkPath);
					break;
				}
			}
			Transformer transformer = null;
			javax.xml.transform.Source source = new DOMSource(document); //DOM 类型转换为 Source 
			StringWriter writer = new StringWriter(); 
			StreamResult result = new StreamResult(writer); 
			TransformerFactory tf = TransformerFactory.newInstance(); 
			transformer = tf.newTransformer(); 
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); 
			// The transform writes into the StringWriter, so the buffer holds the whole document
			// once this call returns.
			transformer.transform(source, result);
			xmlStr = writer.getBuffer().toString();
		} catch (ParserConfigurationException e) {
			DebugLog.error(TAG, "respond", e);
			return error(e);
		} catch (SAXException e) {
			DebugLog.error(TAG, "respond", e);
			return error(e);
		} catch (IOException e) {
			DebugLog.error(TAG, "respond", e);
			return error(e);
		} catch (TransformerConfigurationException e) {
			DebugLog.error(TAG, "respond", e);
			return error(e);
		} catch (TransformerException e) {
			DebugLog.error(TAG, "respond", e);
			return error(e);
		}
		DebugLog.debug(TAG, "respond," + xmlStr);
		// Success goes through the action's createResponse, while the error path builds a Response
		// directly.
		return action.createResponse(Status.OK, "text/html", xmlStr);
	}

}
