package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shop server, which can't be had here: a small working replacement of its one
 * call, GET /APPUserShippingCost?CompanyID=id, answered from the rows of stubs/shop.tsv.
 * Run from the project's root: java stubs/ShopServer.java PORT
 */
public class ShopServer
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]));
        System.out.println("Shop server on http://127.0.0.1:" + args[0] + "/");
    }

    public static HttpServer start(int port) throws IOException
    {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/shop.tsv"), StandardCharsets.UTF_8))
        {
            if (!line.isEmpty() && !line.startsWith("#"))
            {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int status = 404;
            String body = "{}";
            if (exchange.getRequestURI().getPath().equals("/APPUserShippingCost"))
            {
                status = 200;
                body = answer(rows, companyid(exchange.getRequestURI().getRawQuery()));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String companyid(String query) throws IOException
    {
        for (String pair : query == null ? new String[0] : query.split("&"))
        {
            if (pair.startsWith("CompanyID="))
            {
                return URLDecoder.decode(pair.substring(10), "UTF-8");
            }
        }
        return "";
    }

    /** Builds the company's answer: its slabs and minimum, then its pincodes; or no records. */
    static String answer(List<String[]> rows, String companyid)
    {
        StringBuilder costs = new StringBuilder();
        StringBuilder pincodes = new StringBuilder();
        for (String[] row : rows)
        {
            if (!row[0].equals(companyid))
            {
                continue;
            }
            if (row[1].equals("Pincode"))
            {
                object(pincodes, "id", row[2], "CityName", row[3], "PincodesID", row[4], "Pincode", row[5]);
            }
            else
            {
                object(costs, "GetvalueFor", row[1], "From", row[2], "To", row[3], "Cost", row[4]);
            }
        }
        if (costs.length() == 0 && pincodes.length() == 0)
        {
            return "{\"response_code\":404,\"Message\":" + quote("No records found for company " + companyid) + "}";
        }
        return "{\"response_code\":200,\"Message\":{\"ShippingCost_MinimumOrderAmount\":[" + costs
                + "],\"PincodesList\":[" + pincodes + "]}}";
    }

    static void object(StringBuilder list, String... keysandvalues)
    {
        list.append(list.length() == 0 ? "{" : ",{");
        for (int i = 0; i < keysandvalues.length; i += 2)
        {
            list.append(i == 0 ? "" : ",").append(quote(keysandvalues[i])).append(':').append(quote(keysandvalues[i + 1]));
        }
        list.append('}');
    }

    static String quote(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
